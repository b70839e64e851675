// Stand-in for the Play Billing library (not served by any registry we reach): billing flow parameters builder.
package b2;

import java.util.ArrayList;

public class f_2 {
    public ArrayList<g_2> g;
    public h_2 i;

    public f_2(int unused) {
    }

    public i_2 a() {
        return new i_2(g, i);
    }
}
