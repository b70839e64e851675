// Stand-in for the Play Billing library (not served by any registry we reach): the connection to the Play Store's billing service.
package b2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.PlayStoreStandIn;

public class x_2 implements ServiceConnection {
    private final d_2 m_client;
    private final e_2 m_listener;

    public x_2(d_2 client, e_2 listener) {
        m_client = client;
        m_listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        m_client.service = (PlayStoreStandIn) service;
        m_client.a = 2;
        m_client.i = true;
        m_client.l = true;
        m_listener.onBillingSetupFinished(y_2.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        m_client.a = 0;
        m_client.service = null;
        m_listener.onBillingServiceDisconnected();
    }
}
