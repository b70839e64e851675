// Stand-in for the Play Billing library (not served by any registry we reach): the billing client.
package b2;

import android.app.Activity;

public abstract class c_2 {
    public abstract void a(Activity activity, i_2 params);

    public abstract void b(u_2 query, q_2 listener);

    public abstract void c(v_2 query, w_2 listener);
}
