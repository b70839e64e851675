// Stand-in for the Play Billing library (not served by any registry we reach): product details query builder.
package d;

import b2.t_2;

import com.google.android.gms.internal.ads.cw;

import java.util.List;

public class x0_2 {
    public List<t_2> e;

    public x0_2(cw unused) {
    }
}
