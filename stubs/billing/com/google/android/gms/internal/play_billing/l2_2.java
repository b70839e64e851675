// Stand-in for the Play Billing library (not served by any registry we reach): the details part of a log record.
package com.google.android.gms.internal.play_billing;

public class l2_2 {
    public int value;

    public static y_2 m() {
        return new y_2(new l2_2());
    }

    public static void o(l2_2 details, int value) {
        details.value = value;
    }
}
