// Stand-in for the Play Billing library (not served by any registry we reach): product details, read from a Play Store catalog entry.
package b2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class p {
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public List<o_2> i;
    private l_2 m_oneTimeOffer;

    public p(JSONObject json) {
        c = json.optString("productId");
        d = json.optString("type");
        e = json.optString("title");
        f = json.optString("description");
        JSONObject oneTime = json.optJSONObject("oneTimePurchaseOfferDetails");
        if (oneTime != null) {
            m_oneTimeOffer = new l_2(oneTime);
        }
        JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            i = new ArrayList<>();
            for (int n = 0; n < offers.length(); n++) {
                i.add(new o_2(offers.optJSONObject(n)));
            }
        }
    }

    public l_2 a() {
        return m_oneTimeOffer;
    }
}
