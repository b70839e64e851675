// Stand-in for the Play Billing library (not served by any registry we reach): a two-slot holder (product params builder,
// receiver holder) that also logs the client's records.
package androidx.appcompat.widget;

import android.util.Log;

import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.x1_2;

public class w0_2 {
    public Object e;
    public Object f;

    public w0_2(a2.z_2 unused) {
    }

    public void o(x1_2 record) {
        Log.w("BillingLogger", "failure: type " + record.type + ", reason " + record.result.reason + ", response " + record.result.responseCode + " " + record.result.debugMessage);
    }

    public void p(a2_2 record) {
        Log.d("BillingLogger", "success: type " + record.type);
    }
}
