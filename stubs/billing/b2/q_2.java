// Stand-in for the Play Billing library (not served by any registry we reach): the product details listener.
package b2;

import java.util.List;

public interface q_2 {
    void onProductDetailsResponse(k_2 result, List<p> productDetailsList);
}
