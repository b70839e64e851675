// Stand-in for the Play Billing library (not served by any registry we reach): product details query.
package b2;

import d.x0_2;

import java.util.List;

public class u_2 {
    public final List<t_2> a;

    public u_2(x0_2 builder) {
        a = builder.e;
    }
}
