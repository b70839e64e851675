// Stand-in for the Play Billing library (not served by any registry we reach): a failure log record.
package com.google.android.gms.internal.play_billing;

public class x1_2 {
    public d2_2 result;
    public int type;
    public l2_2 details;

    public static y_2 n() {
        return new y_2(new x1_2());
    }

    public static void q(x1_2 record, d2_2 result) {
        record.result = result;
    }

    public static void m(x1_2 record, int type) {
        record.type = type;
    }

    public static void r(x1_2 record, l2_2 details) {
        record.details = details;
    }
}
