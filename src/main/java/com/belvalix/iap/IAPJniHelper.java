/*
 * Native counterparts of the delegate callbacks. The two callbacks that carry several product ids
 * take them here as a single String, where the delegate takes a List.
 */
package com.belvalix.iap;

/**
 * The game's native library implements these; IAPUtils calls them on the GL thread.
 */
public class IAPJniHelper {
    public static native void nativeOnProductInfoSyncFinished();

    public static native void nativeSyncPurchasedProducts(String productIds);

    public static native void nativeOnProductPurchaseSuccess(String productId);

    public static native void nativeOnProductPurchaseFail(String productId, int code, String err);

    public static native void nativeOnRestorePurchasesFinished(String productIds);
}
