/*
 * Wraps an IAPWorkerCenter built from the activity and the delegate. Each call first asks it for
 * the enabled worker; when there is none, the call answers the delegate at once instead, so the
 * game still gets a result before initIAPConfig has enabled anything.
 */
package com.belvalix.iap;

import android.app.Activity;

import com.belvalix.iap.worker.IAPWorker;
import com.belvalix.iap.worker.IAPWorkerCenter;

import java.util.ArrayList;

/**
 * The game's entry to the module: its calls are handed on to the worker center and its worker.
 */
public class IAP {
    final IAPWorkerCenter center;
    private final IAPIDelegate delegate;

    public IAP(Activity activity, IAPIDelegate delegate) {
        this.delegate = delegate;
        this.center = new IAPWorkerCenter(activity, delegate);
    }

    /**
     * The enabled worker, or null when IAP is not configured yet or not enabled.
     */
    private IAPWorker worker() {
        return center.isNotEnable() ? null : center.getWorker();
    }

    public void initIAPConfig(String json) {
        center.initIAPConfig(json);
    }

    public void startPurchase(String productId) {
        IAPWorker w = worker();
        if (w == null) {
            // Without a worker, the failure reaches the delegate directly on the calling thread
            // with NotReady's code. The worker's own reports are posted to the UI thread instead.
            delegate.onProductPurchaseFail(productId, IAPErrorCode.NotReady.getErrorCode(), "IAP not enabled");
        } else {
            w.startPurchase(productId);
        }
    }

    public void restorePurchases() {
        IAPWorker w = worker();
        if (w == null) {
            // An empty list still completes the game's restore flow when IAP is not enabled.
            delegate.onRestorePurchasesFinished(new ArrayList<>());
        } else {
            w.restorePurchases();
        }
    }

    /**
     * The price text cached by queryProducts, "" when unknown.
     */
    public String getProductPrice(String productId) {
        IAPWorker w = worker();
        IAPProductInfo info = w == null ? null : w.products.getProductInfo(productId);
        return info == null ? "" : info.price;
    }

    public void onResume() {
        IAPWorker w = worker();
        // Owned purchases are queried again on each resume, but only once the worker has been
        // marked ready.
        if (w != null && w.isReady()) {
            w.queryPurchase();
        }
    }

    public void onDestroy() {
        IAPWorker w = worker();
        if (w != null) {
            w.endConnection();
        }
    }
}
