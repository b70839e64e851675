// Stand-in for the Play Billing library (not served by any registry we reach): the purchases updated listener.
package b2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface r_2 {
    void onPurchasesUpdated(k_2 result, List<Purchase> purchases);
}
