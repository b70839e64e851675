// Stand-in for the Play Billing library (not served by any registry we reach): a queried product.
package b2;

public class t_2 {
    public final String a;
    public final String b;

    public t_2(s_2 builder) {
        a = builder.b;
        b = builder.e;
    }
}
