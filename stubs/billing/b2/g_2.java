// Stand-in for the Play Billing library (not served by any registry we reach): a product of a billing flow.
package b2;

import androidx.appcompat.widget.w0_2;

public class g_2 {
    public final p e;
    public final String f;

    public g_2(w0_2 builder) {
        e = (p) builder.e;
        f = (String) builder.f;
    }
}
