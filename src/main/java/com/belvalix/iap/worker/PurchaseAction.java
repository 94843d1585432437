/*
 * Carries a worker and one Purchase into a billing callback. With the callback's billingResult, it
 * passes them to IAPWorker.onPurchaseFinished for an acknowledgement, or to
 * IAPWorker.onPurchaseConsumed, together with the purchase token, for a consumption.
 */
package com.belvalix.iap.worker;

import com.android.billingclient.api.Purchase;

import x4.e_2;

public final class PurchaseAction {
    public final IAPWorker worker;

    public PurchaseAction(IAPWorker worker, Purchase purchase) {
        this.worker = worker;
        this.purchase = purchase;
    }

    public void acknowledgePurchase(e_2 billingResult) {
        IAPWorker.onPurchaseFinished(worker, purchase, billingResult);
    }

    public void consumePurchase(String purchaseToken, e_2 billingResult) {
        IAPWorker.onPurchaseConsumed(worker, purchase, billingResult, purchaseToken);
    }

    public final Purchase purchase;
}
