// Stand-in for the Play Billing library (not served by any registry we reach): answers an acknowledge that timed out.
package androidx.appcompat.widget;

import b2.b_2;
import b2.d_2;
import b2.k_2;

public class j_2 implements Runnable {
    private final b_2 m_listener;

    public j_2(d_2 client, b_2 listener, int variant) {
        m_listener = listener;
    }

    @Override
    public void run() {
        m_listener.onAcknowledgePurchaseResponse(new k_2(-3, "Timeout communicating with service."));
    }
}
