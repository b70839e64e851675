// Stand-in for the Play Billing library (not served by any registry we reach): the acknowledge listener.
package b2;

public interface b_2 {
    void onAcknowledgePurchaseResponse(k_2 result);
}
