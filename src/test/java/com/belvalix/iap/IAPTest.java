/*
 * Exercises the in-app purchase layer reached through IAPUtils. The billing side is driven by
 * static fields of b_2, which each test resets and fills: a catalogue of product JSON, the owned
 * purchases, and switches for paying and for failing setup. Every result the layer hands to the
 * game appears as a line starting with "native" on System.err. natives() collects those lines
 * after running the main looper, and the assertions compare their exact order. Posted work means a
 * call such as initIAPConfig acts in two steps: state changes at once, but callbacks only fire
 * once the looper is idled. Each activity start replaces the IAP object, so start() reads it
 * again.
 */
package com.belvalix.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.belvalix.iap.worker.IAPWorker;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import x4.b_2;

@RunWith(RobolectricTestRunner.class)
public class IAPTest {
    /**
     * Collects System.err while a test runs; every call to natives() empties it.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private final PrintStream systemErr = System.err;
    private ActivityController<AppActivity> app;
    private IAP iap;

    /**
     * Declares four products, but setUp sells only gems, no_ads and pass, so vip is configured yet
     * missing from the catalogue. Only consumeAsNonConsume varies between calls.
     */
    private static String conf(boolean consumeAsNonConsume) {
        return "{\"enable\":true,\"consumeAsNonConsume\":" + consumeAsNonConsume + ",\"products\":["
                + "{\"id\":\"gems\",\"type\":\"Consumable\"},{\"id\":\"no_ads\",\"type\":\"Non_Consumable\"},"
                + "{\"id\":\"pass\",\"type\":\"Non_Consumable\"},{\"id\":\"vip\",\"type\":\"Non_Consumable\"}]}";
    }

    /**
     * Adds one catalogue entry keyed by id, and a null offer leaves out
     * oneTimePurchaseOfferDetails. For example, sell("gems", "$0.99") stores
     * {"productId":"gems","type":"inapp","title":"T","name":"N","oneTimePurchaseOfferDetails":{"formattedPrice":"$0.99"}}.
     */
    private static void sell(String id, String offer) {
        b_2.catalogue.put(id, "{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"T\",\"name\":\"N\""
                + (offer == null ? "" : ",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"" + offer + "\"}") + "}");
    }

    @Before
    public void setUp() {
        // These fields are static and outlive a test, so they are cleared before each one.
        b_2.catalogue.clear();
        b_2.owned.clear();
        b_2.history.clear();
        b_2.paid = false;
        b_2.failSetup = false;
        sell("gems", "$0.99");
        sell("no_ads", "$2.99");
        sell("pass", null);
        // The activity starts before System.err is redirected, so output printed during startup
        // never reaches err.
        start();
        System.setErr(new PrintStream(err, true));
    }

    @After
    public void tearDown() {
        System.setErr(systemErr);
    }

    private void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        // Each activity start installs a new IAP object, so the reference is read again after
        // every start().
        iap = IAPUtils.getInstance().getIap();
    }

    private IAPWorker worker() {
        return iap.center.getWorker();
    }

    /** The lines the game's native library printed since the last call, once posted work ran. */
    private List<String> natives() {
        // Callbacks posted to the main looper print only when the looper runs, so idling it first
        // makes the list complete.
        ShadowLooper.idleMainLooper();
        List<String> lines = new ArrayList<>();
        for (String line : err.toString().split("\n")) {
            if (line.startsWith("native")) {
                lines.add(line);
            }
        }
        // Resetting the buffer makes each call return only what was printed since the previous
        // call.
        err.reset();
        return lines;
    }

    @Test
    public void configuration() {
        // Both the cut-off JSON and enable false still leave a worker, but one that never builds a
        // billing client.
        for (String json : new String[]{"{\"enable\":", "{\"enable\":false}"}) {
            iap.initIAPConfig(json);
            assertNotNull(worker());
            assertNull(worker().billingClient);
        }
        iap.initIAPConfig(conf(false));
        // The worker is not ready until the looper runs the posted connection work. After that,
        // the sync and product-info lines appear and the worker turns ready.
        assertFalse(worker().isReady());
        assertEquals(Arrays.asList("nativeSyncPurchasedProducts []", "nativeOnProductInfoSyncFinished"), natives());
        assertTrue(worker().isReady());
        iap.initIAPConfig(conf(true));
        // With consumeAsNonConsume on, the expected output has a second purchase sync before the
        // product-info line.
        assertEquals(Arrays.asList("nativeSyncPurchasedProducts []", "nativeSyncPurchasedProducts []",
                "nativeOnProductInfoSyncFinished"), natives());
        assertTrue(worker().isReady());
    }

    @Test
    public void productInfo() {
        iap.initIAPConfig(conf(false));
        natives();
        // An offer gives its formatted price. pass has no offer and yields "Error", and vip, which
        // is configured but not in the catalogue, yields an empty string.
        assertEquals("$0.99", iap.getProductPrice("gems"));
        assertEquals("$2.99", iap.getProductPrice("no_ads"));
        assertEquals("Error", iap.getProductPrice("pass"));
        assertEquals("", iap.getProductPrice("vip"));
        // Two queries made before the looper runs produce one finished line, not two.
        worker().queryProducts();
        worker().queryProducts();
        assertEquals(Arrays.asList("nativeOnProductInfoSyncFinished"), natives());
        // A config listing only vip, which the catalogue lacks so far, prints the sync line but no
        // product-info line. Once vip is sold, a new query reports it along with its price.
        iap.initIAPConfig("{\"enable\":true,\"products\":[{\"id\":\"vip\",\"type\":\"Consumable\"}]}");
        assertEquals(Arrays.asList("nativeSyncPurchasedProducts []"), natives());
        sell("vip", "$9.99");
        worker().queryProducts();
        assertEquals(Arrays.asList("nativeOnProductInfoSyncFinished"), natives());
        assertEquals("$9.99", iap.getProductPrice("vip"));
    }

    @Test
    public void purchase() {
        // Before any config, the purchase fails with code 3 and "IAP not enabled". Right after
        // config, before the looper has run the connection, it fails with code 3 and "NotReady".
        iap.startPurchase("gems");
        iap.initIAPConfig(conf(false));
        iap.startPurchase("gems");
        assertEquals(Arrays.asList("nativeOnProductPurchaseFail gems 3 IAP not enabled",
                "nativeOnProductPurchaseFail gems 3 NotReady",
                "nativeSyncPurchasedProducts []", "nativeOnProductInfoSyncFinished"), natives());
        // coins is not in the config, so it fails with code 4 and ProductNotExist. vip is
        // configured but not in the catalogue, so it fails with code 4 and an unchecked message.
        // With paid false, gems fails with code 1 and "User canceled.".
        iap.startPurchase("coins");
        iap.startPurchase("vip");
        iap.startPurchase("gems");
        List<String> lines = natives();
        assertEquals("nativeOnProductPurchaseFail coins 4 ProductNotExist", lines.get(0));
        assertTrue(lines.get(1).startsWith("nativeOnProductPurchaseFail vip 4 "));
        assertEquals("nativeOnProductPurchaseFail gems 1 User canceled.", lines.get(2));
        assertEquals(3, lines.size());
        b_2.paid = true;
        iap.startPurchase("gems");
        iap.startPurchase("no_ads");
        assertEquals(Arrays.asList("nativeOnProductPurchaseSuccess gems", "nativeOnProductPurchaseSuccess no_ads"), natives());
        // After both purchases only no_ads stays owned, and it is acknowledged; the consumable
        // gems is no longer in b_2.owned.
        assertEquals(1, b_2.owned.size());
        assertEquals(Arrays.asList("no_ads"), b_2.owned.get(0).getProducts());
        assertTrue(b_2.owned.get(0).isAcknowledged());
        // Destroying the activity disconnects billing, so a later purchase fails with code 5.
        app.pause().stop().destroy();
        iap.startPurchase("gems");
        assertEquals(Arrays.asList("nativeOnProductPurchaseFail gems 5 Service disconnected."), natives());
    }

    @Test
    public void ownedProducts() {
        // Restoring before any config reports an empty list.
        iap.restorePurchases();
        assertEquals(Arrays.asList("nativeOnRestorePurchasesFinished []"), natives());
        b_2.paid = true;
        iap.initIAPConfig(conf(false));
        natives();
        iap.startPurchase("no_ads");
        iap.startPurchase("gems");
        natives();
        // A new activity with a fresh config still reports no_ads, which was bought earlier, and
        // not gems.
        start();
        iap.initIAPConfig(conf(false));
        assertEquals(Arrays.asList("nativeSyncPurchasedProducts [\"no_ads\"]", "nativeOnProductInfoSyncFinished"), natives());
        iap.restorePurchases();
        // Resuming the activity triggers another purchase sync after the restore result.
        app.pause().resume();
        assertEquals(Arrays.asList("nativeOnRestorePurchasesFinished [\"no_ads\"]",
                "nativeSyncPurchasedProducts [\"no_ads\"]"), natives());
        iap.initIAPConfig(conf(true));
        // With consumeAsNonConsume on, the second sync also lists gems, which was bought earlier
        // in this test and is already gone from b_2.owned.
        assertEquals(Arrays.asList("nativeSyncPurchasedProducts [\"no_ads\"]",
                "nativeSyncPurchasedProducts [\"no_ads\",\"gems\"]", "nativeOnProductInfoSyncFinished"), natives());
    }

    /** Each delay must pass in full before the worker builds a new client and connects again. */
    private void retriesAfter(long... delays) {
        ShadowLooper looper = ShadowLooper.shadowMainLooper();
        for (long delay : delays) {
            Object client = worker().billingClient;
            // Idling one millisecond short of the delay must keep the old client, and the last
            // millisecond must replace it, so each delay is checked exactly. For 1000, the client
            // is the same at 999 ms and new at 1000 ms.
            looper.idleFor(Duration.ofMillis(delay - 1));
            assertSame(client, worker().billingClient);
            looper.idleFor(Duration.ofMillis(1));
            assertNotSame(client, worker().billingClient);
        }
    }

    @Test
    public void reconnect() {
        // While setup fails, retries wait 1000 ms and then 2000 ms, doubling each time.
        b_2.failSetup = true;
        iap.initIAPConfig(conf(false));
        ShadowLooper.idleMainLooper();
        retriesAfter(1000, 2000);
        b_2.failSetup = false;
        // The third retry, after 4000 ms, succeeds because setup is allowed again.
        retriesAfter(4000);
        assertTrue(worker().isReady());
        b_2.failSetup = true;
        // A disconnect restarts the backoff at 1000 ms. It doubles up to 8000 ms and then stays
        // there.
        worker().onBillingServiceDisconnected();
        retriesAfter(1000, 2000, 4000, 8000, 8000);
        Object client = worker().billingClient;
        // After the fifth retry no further client is built, even a minute later.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMinutes(1));
        assertSame(client, worker().billingClient);
    }

    @Test
    public void toTheGame() {
        // Each IAPUtils callback prints one native line in call order. Lists print as JSON arrays
        // of strings, and an empty list prints as [].
        IAPUtils game = IAPUtils.getInstance();
        game.onProductInfoSyncFinished();
        game.syncPurchasedProducts(Arrays.asList("a", "b"));
        game.onProductPurchaseSuccess("a");
        game.onProductPurchaseFail("b", 2, "no");
        game.onRestorePurchasesFinished(new ArrayList<>());
        assertEquals(Arrays.asList("nativeOnProductInfoSyncFinished", "nativeSyncPurchasedProducts [\"a\",\"b\"]",
                "nativeOnProductPurchaseSuccess a", "nativeOnProductPurchaseFail b 2 no",
                "nativeOnRestorePurchasesFinished []"), natives());
    }
}
