/*
 * Keeps one billing connection and turns the store's answers into delegate calls.
 * connectToGooglePlay registers this object as both the purchases listener and the setup listener,
 * and failed setups or disconnects reconnect through the backoff. A purchase passes
 * preCheckPurchasingProduct, then onPurchasesUpdated consumes or acknowledges each bought
 * purchase, and consume results come back through onPurchaseConsumed into onPurchaseFinished.
 * billingClient is null until the first connectToGooglePlay call, so every query and endConnection
 * depend on that call having run.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.belvalix.iap.ExponentialBackoff;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProducts;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import x4.b_2;
import x4.c_2;
import x4.e_2;
import x4.p_2;

/**
 * Billing work shared by the worker versions. The store's answers come to the static methods
 * through PurchasesQueryListener, PurchaseAction and WorkerTask; delegate calls go through
 * activity.runOnUiThread.
 */
public abstract class IAPWorker implements p_2, c_2 {
    public final Activity activity;
    public final IAPIDelegate delegate;
    public final IAPData data;
    public final IAPConfig config;
    public IAPProducts products;
    public b_2 billingClient;
    public boolean isProductSyncing;
    public boolean isProductSyncFinished;
    public boolean isPurchasing;
    // Reconnects wait 1s, 2s, 4s, 8s, 8s, then stop; a successful setup starts again from 1s.
    private final ExponentialBackoff backoff = new ExponentialBackoff(5, 1000, 8000);
    /**
     * Kept so that every retry reconnects with the same callback the first call supplied.
     */
    private Runnable onConnected;
    private boolean ready;
    /**
     * The failure branch of onPurchasesUpdated reports this id, because that branch does not read
     * the purchases list.
     */
    private String purchasingProductId;

    public IAPWorker(Activity activity, IAPIDelegate delegate, IAPData data, IAPConfig config) {
        this.activity = activity;
        this.delegate = delegate;
        this.data = data;
        this.config = config;
    }

    public abstract String getVersion();

    public abstract void queryProducts();

    public abstract void startPurchase(String productId);

    /**
     * Builds a new client and connects; onConnected runs on each successful setup.
     */
    public void connectToGooglePlay(Runnable onConnected) {
        this.onConnected = onConnected;
        billingClient = new b_2(this);
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(e_2 result) {
        // Code 0 counts as success here and in every handler below. Any other code goes down the
        // disconnect path, so a failed setup is retried like a lost connection.
        if (result.a == 0) {
            backoff.reset();
            onConnected.run();
        } else {
            IAPLogger.log("IAPWorker", "connectToGooglePlay", "setup failed: " + result);
            onBillingServiceDisconnected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        backoff.retry(() -> connectToGooglePlay(onConnected));
    }

    public void endConnection() {
        billingClient.endConnection();
    }

    /**
     * Marking the worker ready stores this worker's version through IAPData. Clearing the flag
     * leaves the stored version as it was.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            data.setLastIAPVersion(getVersion());
        }
    }

    public boolean isReady() {
        return ready;
    }

    public String getSupportVersion() {
        return data.getLastIAPVersion();
    }

    public void queryPurchase() {
        billingClient.queryPurchasesAsync(new PurchasesQueryListener(this, 0));
    }

    public void queryHistoryPurchase() {
        billingClient.queryPurchaseHistoryAsync(new PurchasesQueryListener(this, 1));
    }

    public void restorePurchases() {
        billingClient.queryPurchasesAsync(new PurchasesQueryListener(this, 2));
    }

    public boolean preCheckPurchasingProduct(String productId) {
        // NotReady is checked first, so a product missing from the config is only reported once
        // the worker is ready.
        IAPErrorCode error = !ready ? IAPErrorCode.NotReady
                : config.getProductType(productId) == null ? IAPErrorCode.ProductNotExist : null;
        if (error != null) {
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productId, error.getErrorCode(), error.name()));
            return false;
        }
        // The id is set only after both checks pass, so a rejected purchase leaves the previous id
        // in place.
        purchasingProductId = productId;
        return true;
    }

    @Override
    public void onPurchasesUpdated(e_2 result, List<Purchase> purchases) {
        isPurchasing = false;
        if (result.a == 0) {
            // A success with a null list finishes nothing and sends no delegate call.
            for (Purchase p : purchases == null ? new ArrayList<Purchase>() : purchases) {
                finish(p);
            }
        } else {
            // Copied to a local so the posted failure names the product that was current when the
            // answer came, even if another preCheck changes the field before the UI thread runs
            // the call.
            String productId = purchasingProductId;
            // Code 1 becomes UserCanceled and any other non-zero code becomes PurchaseFailed;
            // result.c is passed as the message.
            IAPErrorCode error = result.a == 1 ? IAPErrorCode.UserCanceled : IAPErrorCode.PurchaseFailed;
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(productId, error.getErrorCode(), result.c));
        }
    }

    /**
     * Consumes a purchased consumable (unless consumeAsNonConsume), acknowledges any other one not
     * yet acknowledged; false for a purchase not in the purchased state.
     */
    private boolean finish(Purchase p) {
        if (p.getPurchaseState() != 1) {
            return false;
        }
        // The type comes from the purchase's first product only. A product missing from the config
        // is not Consumable, so it is acknowledged rather than consumed.
        if (!config.isConsumeAsNonConsume()
                && config.getProductType(p.getProducts().get(0)) == IAPProductType.Consumable) {
            billingClient.consumeAsync(p.getPurchaseToken(), new PurchaseAction(this, p)::consumePurchase);
        } else if (!p.isAcknowledged()) {
            billingClient.acknowledgePurchase(p.getPurchaseToken(), new PurchaseAction(this, p)::acknowledgePurchase);
        }
        return true;
    }

    // Owned purchases: each is finished, and the owned non-consumables are synced.
    public static void onOwnedPurchases(IAPWorker w, List<Purchase> list, e_2 result) {
        // On failure only a log line is written and the delegate hears nothing, unlike in the
        // restore handler.
        if (result.a != 0) {
            IAPLogger.log("IAPWorker", "queryPurchase", "failed: " + result);
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Purchase p : list) {
            // Example: owned gems_100 and no_ads, both purchased, give a consume for gems_100, an
            // acknowledge for no_ads if it still needs one, and a sync of ["no_ads"] only.
            if (w.finish(p)) {
                for (String id : p.getProducts()) {
                    if (w.config.getProductType(id) == IAPProductType.Non_Consumable) {
                        ids.add(id);
                    }
                }
            }
        }
        w.activity.runOnUiThread(() -> w.delegate.syncPurchasedProducts(ids));
    }

    // Purchase history: every product ever bought counts as owned.
    public static void onPurchaseHistory(IAPWorker w, List<Purchase> list, e_2 result) {
        if (result.a != 0) {
            IAPLogger.log("IAPWorker", "queryHistoryPurchase", "failed: " + result);
            return;
        }
        // The set keeps each product once, in first-seen order, so histories [A,B] and [A] sync as
        // [A,B]. Neither the purchase state nor the config type is checked.
        Set<String> ids = new LinkedHashSet<>();
        for (Purchase p : list) {
            ids.addAll(p.getProducts());
        }
        w.activity.runOnUiThread(() -> w.delegate.syncPurchasedProducts(new ArrayList<>(ids)));
    }

    // Restore: the owned products, none when the query failed.
    public static void onRestoredPurchases(IAPWorker w, List<Purchase> list, e_2 result) {
        List<String> ids = new ArrayList<>();
        // The delegate is always called, with an empty list on failure. Products are listed
        // without checking state or type, and repeats are kept.
        for (Purchase p : result.a == 0 ? list : new ArrayList<Purchase>()) {
            ids.addAll(p.getProducts());
        }
        w.activity.runOnUiThread(() -> w.delegate.onRestorePurchasesFinished(ids));
    }

    public static void onPurchaseFinished(IAPWorker w, Purchase p, e_2 result) {
        for (String id : p.getProducts()) {
            // One task per product of the purchase is posted to the UI thread, with 0 for a
            // successful result and 1 for any other.
            w.activity.runOnUiThread(new WorkerTask(w, id, result.a == 0 ? 0 : 1));
        }
    }

    // The store answers a consume with the purchase token; the products come from the purchase.
    public static void onPurchaseConsumed(IAPWorker w, Purchase p, e_2 result, String token) {
        IAPLogger.log("IAPWorker", "consumePurchase", token + ": " + result);
        onPurchaseFinished(w, p, result);
    }

    /**
     * These call the delegate directly, without the runOnUiThread used elsewhere in this class, so
     * they must be called on the UI thread.
     */
    public static void notifyPurchaseSuccess(IAPWorker w, String productId) {
        w.delegate.onProductPurchaseSuccess(productId);
    }

    public static void notifyPurchaseFail(IAPWorker w, String productId) {
        w.delegate.onProductPurchaseFail(productId, IAPErrorCode.PurchaseFailed.getErrorCode(), "purchase not finished");
    }
}
