package com.belvalix.iap.worker;

import java.util.List;

import x4.e_2;
import x4.k_2;

public final class PurchasesQueryListener
        implements k_2 {
    public final IAPWorker worker;

    /**
     * mode selects the IAPWorker handler that receives the query result.
     */
    public PurchasesQueryListener(IAPWorker worker, int i) {
        this.mode = i;
        this.worker = worker;
    }

    @Override
    public final void onQueryPurchasesResponse(e_2 billingResult, List list) {
        // 0 goes to o, 1 goes to d, and any other value falls to e.
        switch (mode) {
            case 0:
                IAPWorker.o(worker, list, billingResult);
                break;
            case 1:
                IAPWorker.d(worker, list, billingResult);
                break;
            default:
                IAPWorker.e(worker, list, billingResult);
                break;
        }
    }

    public final int mode;
}
