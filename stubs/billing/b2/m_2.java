// Stand-in for the Play Billing library (not served by any registry we reach): pricing phase.
package b2;

import org.json.JSONObject;

public class m_2 {
    public final String a;
    public final long b;

    m_2(JSONObject json) {
        a = json.optString("formattedPrice");
        b = json.optLong("priceAmountMicros");
    }
}
