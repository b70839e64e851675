/*
 * A value object handed to the native engine for one product: identifier, title, description,
 * formatted price and rawPrice, which the tests expect in micros (990000 for "$0.99").
 */
package com.drarolix.ctl.util;

// A product as the native engine receives it.
public class AWAppStoreProduct {

    public String identifier;
    public String title;
    public String description;
    public String price;
    public long rawPrice;

    public AWAppStoreProduct(String identifier, String title, String description, String price, long rawPrice) {
        this.identifier = identifier;
        this.title = title;
        this.description = description;
        this.price = price;
        this.rawPrice = rawPrice;
    }
}
