// Stand-in for the Play Billing library (not served by any registry we reach): subscription offer.
package b2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class o_2 {
    public final String a;
    public final String b;
    public final String c;
    public final n_2 d;
    public final ArrayList<String> e = new ArrayList<>();

    o_2(JSONObject json) {
        a = json.optString("basePlanId");
        b = json.optString("offerId", null);
        c = json.optString("offerToken");
        d = new n_2(json.optJSONArray("pricingPhases"));
        JSONArray tags = json.optJSONArray("offerTags");
        for (int n = 0; tags != null && n < tags.length(); n++) {
            e.add(tags.optString(n));
        }
    }
}
