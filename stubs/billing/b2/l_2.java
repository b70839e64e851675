// Stand-in for the Play Billing library (not served by any registry we reach): one-time purchase offer.
package b2;

import org.json.JSONObject;

public class l_2 {
    public final String a;
    public final long b;
    public final String c;

    l_2(JSONObject json) {
        a = json.optString("formattedPrice");
        b = json.optLong("priceAmountMicros");
        c = json.optString("offerToken");
    }
}
