// Stand-in for the Play Billing library (not served by any registry we reach): acknowledges a purchase with the Play Store.
package b2;

import java.util.concurrent.Callable;

public class a0_2 implements Callable<Object> {
    private final d_2 m_client;
    private final a_2 m_params;
    private final b_2 m_listener;

    public a0_2(d_2 client, a_2 params, b_2 listener, int variant) {
        m_client = client;
        m_params = params;
        m_listener = listener;
    }

    @Override
    public Object call() {
        m_listener.onAcknowledgePurchaseResponse(m_client.d() ? m_client.service.acknowledge(m_params.b) : y_2.j);
        return null;
    }
}
