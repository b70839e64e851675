/*
 * Base class for a billing store that the native engine drives. Subclasses implement the
 * engine-facing calls (status, power, purchase and detail requests) and answer through the three
 * static native methods. Billing and subscription support both start false. Only subclasses can
 * raise them, through the protected setters, so canMakePayments and supportsSubscriptions read
 * false until a subclass reports support.
 */
package com.drarolix.ctl;

import com.drarolix.ctl.util.AWAppStorePurchase;

/**
 * Base of the app's stores. The native engine calls the store's methods and is answered through
 * the three static native callbacks.
 */
public abstract class AppStore {

    /**
     * A plain holder for the same two identifier arrays that requestDetails takes.
     */
    public static class DelayedRequestDetails {
        public String[] purchaseProducts;
        public String[] subscriptions;
    }

    private boolean m_billingSupported = false;
    private boolean m_subscriptionsSupported = false;

    public abstract String getStoreName();

    public abstract String getStatus();

    public abstract void onPower(boolean enabled);

    public abstract void requestPurchases();

    public abstract void restorePurchases();

    public abstract void purchaseProduct(String id);

    public abstract void purchaseSubscription(String id, boolean upgrade);

    public abstract void requestDetails(String[] purchaseProducts, String[] subscriptions);

    public boolean canMakePayments() {
        return m_billingSupported;
    }

    public boolean supportsSubscriptions() {
        return m_subscriptionsSupported;
    }

    /**
     * This is one-way: nothing in this class clears billing support once it is set.
     */
    protected void setBillingSupported() {
        m_billingSupported = true;
    }

    protected void setSubscriptionsSupported(boolean supported) {
        m_subscriptionsSupported = supported;
    }

    public static native void nativeOnReceivedProductList(boolean success, Object[] products);

    public static native void nativeOnReceivedPurchaseList(Object[] purchases);

    public static native void nativeOnPurchaseStateChange(int errorCode, AWAppStorePurchase purchase, String error);
}
