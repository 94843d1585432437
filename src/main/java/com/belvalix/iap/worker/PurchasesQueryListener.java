/*
 * Receives a purchase query response and sends the list and billingResult to one of three static
 * IAPWorker handlers, chosen by the mode given at construction. This lets one class serve
 * owned-purchase, purchase-history and restore queries.
 */
package com.belvalix.iap.worker;

import com.android.billingclient.api.Purchase;

import java.util.List;

import x4.e_2;
import x4.k_2;

public final class PurchasesQueryListener
        implements k_2 {
    public final IAPWorker worker;

    public PurchasesQueryListener(IAPWorker worker, int mode) {
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final void onQueryPurchasesResponse(e_2 billingResult, List<Purchase> list) {
        // 0 goes to onOwnedPurchases, 1 to onPurchaseHistory, and any other value falls to
        // onRestoredPurchases.
        switch (mode) {
            case 0:
                IAPWorker.onOwnedPurchases(worker, list, billingResult);
                break;
            case 1:
                IAPWorker.onPurchaseHistory(worker, list, billingResult);
                break;
            default:
                IAPWorker.onRestoredPurchases(worker, list, billingResult);
                break;
        }
    }

    /**
     * Fixed at construction, so each listener serves one kind of query for its whole lifetime.
     */
    public final int mode;
}
