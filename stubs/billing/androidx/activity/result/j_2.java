// Stand-in for the Play Billing library (not served by any registry we reach): subscription update parameters.
package androidx.activity.result;

public class j_2 {
    public final int e;
    public final int f;
    public final Object g;
    public final Object h;

    public j_2(int e, int f, Object g, Object h) {
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }
}
