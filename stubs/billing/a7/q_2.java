// Stand-in for the Play Billing library (not served by any registry we reach): makes the client's log records.
package a7;

import b2.k_2;

import com.google.android.gms.internal.play_billing.a2_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.android.gms.internal.play_billing.x1_2;

public class q_2 {
    public static a2_2 z0(int type) {
        a2_2 record = new a2_2();
        record.type = type;
        return record;
    }

    public static x1_2 o0(int reason, int type, k_2 result) {
        x1_2 record = new x1_2();
        record.type = type;
        record.result = new d2_2();
        record.result.responseCode = result.a;
        record.result.debugMessage = result.b;
        record.result.reason = reason;
        return record;
    }
}
