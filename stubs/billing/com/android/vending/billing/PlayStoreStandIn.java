// Stand-in for the Play Store's billing service, handed over by bindService. It sells from a
// catalog of product details (a JSON array), owns nothing at first and answers unpaid: only a
// test's own call to setPaid(true) makes it take payment.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;

import b2.k_2;
import b2.o_2;
import b2.p;
import b2.t_2;
import b2.y_2;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real Play Store, which shows the user a purchase screen, launchBillingFlow answers at
 * once: it checks, in order, that the product is in the catalog, that the offer token matches,
 * that an inapp product is not already owned, and the paid flag. Only when all of these pass does
 * it add a purchase to m_owned, dropping the one whose token was replaced. queryPurchases and
 * acknowledge then read and mark those same owned maps.
 */
public class PlayStoreStandIn extends Binder {
    private final JSONArray m_catalog;
    private final List<Map<String, Object>> m_owned = new ArrayList<>();
    private boolean m_paid = false;
    private int m_orders = 0;

    public PlayStoreStandIn(String catalog) throws JSONException {
        m_catalog = new JSONArray(catalog);
    }

    public void setPaid(boolean paid) {
        m_paid = paid;
    }

    private p find(String productId) {
        for (int n = 0; n < m_catalog.length(); n++) {
            JSONObject entry = m_catalog.optJSONObject(n);
            if (entry.optString("productId").equals(productId)) {
                return new p(entry);
            }
        }
        return null;
    }

    public List<p> queryProductDetails(List<t_2> products) {
        List<p> found = new ArrayList<>();
        for (t_2 product : products) {
            p details = find(product.a);
            if (details != null && details.d.equals(product.b)) {
                found.add(details);
            }
        }
        return found;
    }

    public List<Purchase> queryPurchases(String type) {
        List<Purchase> found = new ArrayList<>();
        for (Map<String, Object> purchase : m_owned) {
            List<?> productIds = (List<?>) purchase.get("productIds");
            if (find((String) productIds.get(0)).d.equals(type)) {
                found.add(new Purchase(new JSONObject(purchase).toString()));
            }
        }
        return found;
    }

    private Map<String, Object> owned(String key, Object value) {
        for (Map<String, Object> purchase : m_owned) {
            if (value.equals(purchase.get(key))) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Answers a billing flow through the PURCHASES_UPDATED broadcast to the app.
     */
    public void launchBillingFlow(Context context, p product, String offerToken, String oldPurchaseToken) {
        p details = find(product.c);
        List<String> offerTokens = new ArrayList<>();
        if (details != null && details.a() != null) {
            offerTokens.add(details.a().c);
        }
        if (details != null && details.i != null) {
            for (o_2 offer : details.i) {
                offerTokens.add(offer.c);
            }
        }
        int responseCode;
        ArrayList<String> purchases = new ArrayList<>();
        if (details == null) {
            responseCode = 4; // ITEM_UNAVAILABLE
        } else if (!offerTokens.contains(offerToken)) {
            responseCode = 5; // DEVELOPER_ERROR
        } else if (details.d.equals("inapp") && owned("productIds", List.of(details.c)) != null) {
            responseCode = 7; // ITEM_ALREADY_OWNED
        } else if (!m_paid) {
            responseCode = 1; // USER_CANCELED
        } else {
            responseCode = 0;
            m_orders++;
            Map<String, Object> purchase = new HashMap<>();
            purchase.put("orderId", "GPA.0000-" + m_orders);
            purchase.put("productIds", List.of(details.c));
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseToken", "token-" + m_orders + "-" + details.c);
            purchase.put("acknowledged", false);
            purchase.put("autoRenewing", details.d.equals("subs"));
            if (oldPurchaseToken != null) {
                m_owned.remove(owned("purchaseToken", oldPurchaseToken));
            }
            m_owned.add(purchase);
            purchases.add(new JSONObject(purchase).toString());
        }
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("RESPONSE_CODE", responseCode);
        intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", purchases);
        context.sendBroadcast(intent);
    }

    public k_2 acknowledge(String purchaseToken) {
        Map<String, Object> purchase = owned("purchaseToken", purchaseToken);
        if (purchase == null) {
            return new k_2(8, "Item not owned.");
        }
        purchase.put("acknowledged", true);
        return y_2.i;
    }
}
