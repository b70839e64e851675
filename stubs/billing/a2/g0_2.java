// Stand-in for the Play Billing library (not served by any registry we reach): registers receivers on API 33 and above.
package a2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class g0_2 {
    public static void q(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
