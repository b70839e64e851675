// Stand-in for the Play Billing library (not served by any registry we reach): a log record builder.
package com.google.android.gms.internal.play_billing;

public class y_2 {
    public final Object e;

    y_2(Object record) {
        e = record;
    }

    public void c() {
    }

    public Object a() {
        return e;
    }
}
