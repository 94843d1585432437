/*
 * The game's side of the module. IAPWorker posts these calls to the UI thread, while IAP makes its
 * fail and restore calls directly.
 */
package com.belvalix.iap;

import java.util.List;

public interface IAPIDelegate {
    void lockScreen();

    void unlockScreen();

    void onProductInfoSyncFinished();

    void syncPurchasedProducts(List<String> productIds);

    void onProductPurchaseSuccess(String productId);

    void onProductPurchaseFail(String productId, int code, String err);

    void onRestorePurchasesFinished(List<String> productIds);
}
