// Stand-in for the Play Billing library (not served by any registry we reach): the result part of a log record.
package com.google.android.gms.internal.play_billing;

public class d2_2 {
    public int responseCode;
    public String debugMessage;
    public int reason;

    public static y_2 m() {
        return new y_2(new d2_2());
    }

    public static void o(d2_2 result, int responseCode) {
        result.responseCode = responseCode;
    }

    public static void p(d2_2 result, String debugMessage) {
        result.debugMessage = debugMessage;
    }

    public static void q(d2_2 result, int reason) {
        result.reason = reason;
    }
}
