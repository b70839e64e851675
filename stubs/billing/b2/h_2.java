// Stand-in for the Play Billing library (not served by any registry we reach): subscription update parameters builder.
package b2;

import androidx.activity.result.j_2;

public class h_2 {
    public int a;
    public int b;
    public String d;
    public String e;

    public h_2(int unused) {
    }

    public j_2 a() {
        return new j_2(a, b, d, e);
    }
}
