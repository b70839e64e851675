// Stand-in for the Play Billing library (not served by any registry we reach): the owned purchases listener.
package b2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface w_2 {
    void onQueryPurchasesResponse(k_2 result, List<Purchase> purchases);
}
