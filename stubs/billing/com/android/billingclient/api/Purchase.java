// Stand-in for the Play Billing library (not served by any registry we reach): a purchase, as the Play Store's JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) {
        try {
            c = new JSONObject(json);
        } catch (JSONException e) {
            // The library's constructor also takes a signature and throws JSONException instead.
            throw new IllegalArgumentException(e);
        }
    }

    public ArrayList<String> a() {
        ArrayList<String> productIds = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        for (int n = 0; ids != null && n < ids.length(); n++) {
            productIds.add(ids.optString(n));
        }
        return productIds;
    }
}
