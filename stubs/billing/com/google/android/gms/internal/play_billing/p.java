// Stand-in for the Play Billing library (not served by any registry we reach): the library's log.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public class p {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
