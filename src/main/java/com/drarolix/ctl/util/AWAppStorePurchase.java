package com.drarolix.ctl.util;

// A purchase as the native engine receives it.
public class AWAppStorePurchase {

    public String sku;
    public String orderId;
    public String purchaseToken;
    public long purchaseTime;
    public long expiryTime;
    /**
     * The app's own numbering: the tests expect 2 for library state 4.
     */
    public int purchaseState;
    public boolean isAutoRenewing;
    public boolean isAcknowledged;
}
