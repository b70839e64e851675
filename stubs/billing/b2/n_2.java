// Stand-in for the Play Billing library (not served by any registry we reach): pricing phases of an offer.
package b2;

import org.json.JSONArray;

import java.util.ArrayList;

public class n_2 {
    public final ArrayList<m_2> a = new ArrayList<>();

    n_2(JSONArray phases) {
        for (int n = 0; phases != null && n < phases.length(); n++) {
            a.add(new m_2(phases.optJSONObject(n)));
        }
    }
}
