/*
 * A Runnable that reports the purchase outcome for one product id through IAPWorker's static
 * notify methods. The mode fixed at construction chooses success or failure, and because the class
 * is a Runnable it can be handed to runOnUiThread or to a Handler.
 */
package com.belvalix.iap.worker;

public final class WorkerTask
        implements Runnable {
    public final int mode;
    public final IAPWorker worker;

    public WorkerTask(IAPWorker worker, String productId, int mode) {
        this.mode = mode;
        this.worker = worker;
        this.productId = productId;
    }

    @Override
    public final void run() {
        // 0 runs IAPWorker.notifyPurchaseSuccess. Any other value runs notifyPurchaseFail.
        switch (mode) {
            case 0:
                IAPWorker.notifyPurchaseSuccess(worker, productId);
                break;
            default:
                IAPWorker.notifyPurchaseFail(worker, productId);
                break;
        }
    }

    public final String productId;
}
