// Stand-in for the Play Billing library (not served by any registry we reach): the receiver of the Play Store's purchase broadcasts.
package b2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.w0_2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class z_2 extends BroadcastReceiver {
    public boolean c;
    public w0_2 d;
    final r_2 listener;

    z_2(w0_2 holder, r_2 listener) {
        d = holder;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            for (String json : data) {
                purchases.add(new Purchase(json));
            }
        }
        listener.onPurchasesUpdated(new k_2(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE")), purchases);
    }
}
