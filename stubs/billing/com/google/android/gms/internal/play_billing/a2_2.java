// Stand-in for the Play Billing library (not served by any registry we reach): a success log record.
package com.google.android.gms.internal.play_billing;

public class a2_2 {
    public int type;
    public l2_2 details;

    public static y_2 m() {
        return new y_2(new a2_2());
    }

    public static void p(a2_2 record, int type) {
        record.type = type;
    }

    public static void o(a2_2 record, l2_2 details) {
        record.details = details;
    }
}
