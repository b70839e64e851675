// Stand-in for the Play Billing library (not served by any registry we reach): an unmodifiable list copy.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class u2_2 {
    public static <T> List<T> n(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
