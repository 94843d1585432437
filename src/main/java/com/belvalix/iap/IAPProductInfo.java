/*
 * Immutable store details of one product, kept by IAPProducts under productId. price is display
 * text that IAP.getProductPrice returns unchanged.
 */
package com.belvalix.iap;

public class IAPProductInfo {
    public final String productId;
    public final String title;
    public final String description;
    public final String price;

    public IAPProductInfo(String productId, String title, String description, String price) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
    }
}
