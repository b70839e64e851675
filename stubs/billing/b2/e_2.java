// Stand-in for the Play Billing library (not served by any registry we reach): the setup listener.
package b2;

public interface e_2 {
    void onBillingSetupFinished(k_2 result);

    void onBillingServiceDisconnected();
}
