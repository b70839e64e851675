// Stand-in for the Play Billing library (not served by any registry we reach): owned purchases query.
package b2;

public class v_2 {
    public final String a;

    public v_2(a_2 params) {
        a = params.b;
    }
}
