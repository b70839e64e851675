// Stand-in for the Play Billing library (not served by any registry we reach): billing flow parameters.
package b2;

import java.util.ArrayList;

public class i_2 {
    public final ArrayList<g_2> a;
    public final h_2 b;

    i_2(ArrayList<g_2> products, h_2 update) {
        a = products;
        b = update;
    }
}
