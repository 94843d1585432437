/*
 * Robolectric tests for MultiWrapper, whose constructors each wrap a different kind of value. Each
 * test builds one through a constructor, then checks the wrapped value or the forwarded behavior
 * against Android or library objects. Tests that change static fields restore them in finally, so
 * later tests see the original values.
 */
package app.bridge

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.database.MatrixCursor
import android.media.AudioAttributes
import android.net.Uri
import android.os.*
import android.util.Size
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.viewpager2.widget.b_2
import b5.m_2
import com.amazon.device.ads.*
import com.android.billingclient.api.ProxyBillingActivityV2
import java.io.File
import java.lang.reflect.*
import java.util.concurrent.*
import kotlin.coroutines.*
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class MultiWrapperTest {
    private val app = getApplication()
    private val IAE = IllegalArgumentException::class.java
    private fun eq(e: Any?, a: Any?) = assertEquals(e, a)
    /**
     * Built without running any lifecycle step, which is enough where an Activity serves only as a
     * context.
     */
    private fun act() = Robolectric.buildActivity(Activity::class.java).get()

    @Test fun subtitle() {
        // Each pair is a cue's time and text, added to a fresh MultiWrapper(2).
        fun w(vararg c: Pair<Long, String>) = MultiWrapper(2).apply { for ((b, t) in c) addCue(m_2(m_2.T(b), t)) }
        val w = w()
        eq("", w.toString())
        // Merging keeps cues sorted by time, with ties in insertion order: 1 a, 3 m, 5 b, 5 c, 9
        // z. Merging an empty wrapper changes nothing.
        w.addAllCues(w(5L to "b", 1L to "a", 5L to "c")); w.addAllCues(w(3L to "m", 9L to "z")); w.addAllCues(w())
        eq("a\nm\nb\nc\nz\n", w.toString())
        // At time 0 all five cues are returned, and before it none. There is one event time, at 0,
        // so the next index after -1 is 0 and after 0 is -1, while index 1 throws.
        eq(listOf(5, 0), listOf(w.getCues(0).size, w.getCues(-1).size))
        eq(listOf(1, 0, 0, -1), listOf(w.getEventTimeCount(), w.getEventTime(0).toInt(), w.getNextEventTimeIndex(-1), w.getNextEventTimeIndex(0)))
        assertThrows(IAE) { w.getEventTime(1) }
    }

    @Test fun audioAttributes() {
        val old = f1.v_2.a
        try {
            // Each row sets f1.v_2.a, then expects capture policy 1 for the first row and 3 for
            // the rest. Spatialization stays 0 until the last row, where it becomes 1.
            for ((sdk, cap, sp) in listOf(Triple(28, 1, 0), Triple(29, 3, 0), Triple(31, 3, 0), Triple(32, 3, 1))) {
                f1.v_2.a = sdk
                val a = MultiWrapper(c1.e_2(2, 16, 1, 3, 1)).value as AudioAttributes
                eq(listOf(2, 16, 1, cap, sp), listOf(a.contentType, a.flags and 16, a.usage, a.allowedCapturePolicy, a.spatializationBehavior))
            }
        } finally { f1.v_2.a = old }
    }

    class P : ContentProvider() {
        var q: List<String>? = null
        /**
         * A first argument of "x" makes the query throw RemoteException. Otherwise the selection
         * and arguments are recorded and an empty cursor is returned.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            if (a!![0] == "x") throw RemoteException() else MatrixCursor(arrayOf()).also { q = listOf(s!!) + a }
        override fun onCreate() = true
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test fun contentProvider() {
        val p = Robolectric.setupContentProvider(P::class.java, "t")
        val u = Uri.parse("content://t/x")
        val w = MultiWrapper(app, u)
        assertNotNull(w.query(u, null, arrayOf("k")))
        // The wrapper sends the fixed selection "query = ?" with the caller's arguments.
        eq(listOf("query = ?", "k"), p.q)
        // A RemoteException from the provider comes back as null.
        assertNull(w.query(u, null, arrayOf("x")))
        w.close()
        assertTrue(shadowOf(w.value as ContentProviderClient).isReleased)
        // When no provider serves the authority, query gives null and close does not throw.
        val none = MultiWrapper(app, Uri.parse("content://none/x"))
        assertNull(none.query(u, null, null)); none.close()
    }

    @Test fun windowInsets() {
        val v = View(app)
        val sdk = Build.VERSION.SDK_INT
        fun sdk(l: Int) = setStaticField(Build.VERSION::class.java, "SDK_INT", l)
        // At the runner's SDK level the value is an h0.b0_2 holding the view; at 29 it is an
        // x3.q_2, and the finally restores SDK_INT.
        assertSame(v, (MultiWrapper(v).value as h0.b0_2).d)
        sdk(29)
        try { assertTrue(MultiWrapper(v).value is x3.q_2) } finally { sdk(sdk) }
    }

    @Test fun emoji() {
        val q = ArrayBlockingQueue<Thread>(1)
        MultiWrapper(0).e { q.put(Thread.currentThread()) }
        val t = q.poll(5, TimeUnit.SECONDS)
        eq("EmojiCompatInitializer", t.name)
        // The thread that ran the block must be named EmojiCompatInitializer and must end within
        // five seconds of the block finishing.
        t.join(5000); assertFalse(t.isAlive)
    }

    @Test fun webView() {
        val h = InvocationHandler { _, _, _ -> null }
        val w = MultiWrapper(object : WebViewProviderFactoryBoundaryInterface {
            override fun getSupportedFeatures() = arrayOf("A")
            override fun createWebView(v: WebView) = h
            override fun getStatics() = h
            override fun getWebkitToCompatConverter() = h
        }, 0)
        assertArrayEquals(arrayOf("A"), w.f())
        for (p in listOf(w.createWebView(WebView(app)), w.getStatics(), w.getWebkitToCompatConverter()))
            // Each returned object is a dynamic proxy around the very handler the boundary gave.
            assertSame(h, Proxy.getInvocationHandler(p))
    }

    @Test fun productList() {
        fun s(vararg t: String) = MultiWrapper(27).apply { setProductList(ArrayList(t.map { x4.m_2("p", it) })) }
        // The product list must be non-empty. It may not mix inapp with subs, but subs and
        // play_pass_subs may be combined.
        assertThrows(IAE) { s() }
        eq(1, (s("inapp").value as List<*>).size)
        s("subs", "play_pass_subs")
        assertThrows(IAE) { s("subs", "inapp") }
    }

    @Test fun offerResult() {
        for (code in -1..1) {
            val a = Robolectric.buildActivity(ProxyBillingActivityV2::class.java).setup().get()
            var got: Bundle? = null
            // For result codes -1 and 0 a receiver is installed to capture the reply. For 1 none
            // is installed, so only finishing is checked.
            if (code < 1) a.h = object : ResultReceiver(null) {
                override fun onReceiveResult(c: Int, b: Bundle) { got = b.apply { putInt("c", c) } }
            }
            MultiWrapper(a, 0).b(ActivityResult(code, Intent().putExtra("RESPONSE_CODE", 3).putExtra("k", "v")))
            assertTrue(a.isFinishing)
            if (code == 1) continue
            val b = got!!
            // The receiver gets the RESPONSE_CODE extra, 3, as its code, along with the other
            // extras. The two internal log keys are added only for code 0, the canceled result.
            eq(listOf(3, "v", code == 0, code == 0), listOf(b.getInt("c"), b.getString("k"),
                b.containsKey("INTERNAL_LOG_ERROR_REASON"), b.containsKey("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS")))
        }
    }

    @Test fun adLinks() {
        var left = 0
        val act = act()
        val w = MultiWrapper(object : com.amazon.aps.ads.util.adview.h_2 {
            override fun getAdViewContext() = act
            override fun onAdLeftApplication() { left++ }
        }, 0)
        val sa = shadowOf(app)
        fun open(url: String, ok: Boolean = true): String? {
            eq(ok, w.handleUrl(url))
            // Returns the data of the next started activity, or null when none was started.
            return sa.nextStartedActivity?.dataString
        }
        fun resolve(i: Intent) = shadowOf(app.packageManager).addResolveInfoForIntent(i, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "x"; name = "x.A" }
        })
        eq("https://a.com/p", open("com.amazon.mobile.shopping.web://a.com/p"))
        val shop = "com.amazon.mobile.shopping://www.amazon.com/products/B1"
        // When no shopping app resolves, a product link becomes its https /dp/ page. Once a
        // launcher for that package resolves, the link opens unchanged.
        eq("https://www.amazon.com/dp/B1", open(shop))
        resolve(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.amazon.mShop.android.shopping"))
        eq(shop, open(shop))
        eq("foo://b", open("foo://b"))
        assertNull(open("no scheme", false))
        // While checkActivities is on, only resolvable activities start. Store links therefore
        // fail until their https store pages resolve, and then open as those pages.
        sa.checkActivities(true)
        try {
            val m = "https://play.google.com/store/apps/details?id=g"
            val z = "https://www.amazon.com/gp/mas/dl/android?p=g"
            assertNull(open("market://details?id=g", false))
            resolve(Intent(Intent.ACTION_VIEW, Uri.parse(m))); resolve(Intent(Intent.ACTION_VIEW, Uri.parse(z)))
            eq(m, open("market://details?id=g")); eq(z, open("amzn://apps/android?p=g"))
        } finally { sa.checkActivities(false) }
        // Six links opened and onAdLeftApplication fired once for each; the two refused links do
        // not count.
        eq(6, left)
    }

    @Test fun adLoad() {
        val got = ArrayList<Any?>()
        val l = object : l4.Listener {
            override fun onSuccess(ad: l4.b_2) { got.add(listOf(ad.r, ad.c, ad.d, ad.e)) }
            override fun onFailure(e: l4.f_2) { got.add(listOf(e.a, e.b)) }
        }
        val r = DTBAdResponse(listOf(DTBAdSize("s")))
        val e = AdError(3, "m", null)
        MultiWrapper(l4.i_2(l, Size(3, 5)), 0).onSuccess(r)
        MultiWrapper(l4.i_2(l, null), 0).apply { onSuccess(r); onFailure(e) }
        MultiWrapper(l4.i_2(null, null), 0).apply { onSuccess(r); onFailure(e) }
        // With a size, success carries the response, the size, then 3 and 5. Without a size it
        // carries null, -1 and -1 instead. Failure carries the code and the message, and a null
        // listener records nothing.
        eq(listOf(listOf(r, Size(3, 5), 3, 5), listOf(r, null, -1, -1), listOf(3, "m")), got)
    }

    @Test fun files() {
        val w = MultiWrapper(act(), l9.d_2())
        val d = (w.value as Activity).filesDir.parent
        // ".xml" is appended to a preference name only when it is missing. All paths sit under
        // filesDir's parent, and both folders exist afterwards.
        eq(listOf("$d/shared_prefs/k.xml", "$d/shared_prefs/k.xml", "$d/databases/k"),
            listOf(w.getSharedPrefsPath("k"), w.getSharedPrefsPath("k.xml"), w.getDatabasePath("k")))
        assertTrue(File("$d/shared_prefs").isDirectory && File("$d/databases").isDirectory)
        File(d, "a").writeText("hi")
        MultiWrapper.copyFile("$d/a", "$d/b"); MultiWrapper.copyFile("$d/none", "$d/c")
        // Copying a missing source creates nothing and does not throw.
        eq("hi", File(d, "b").readText()); assertFalse(File(d, "c").exists())
        val x = Environment.getExternalStorageDirectory().path + "/chartboost/x"
        // The folder is created under external storage, and the returned path joins the folder and
        // the name.
        eq("$x/y", MultiWrapper.getChartboostFilePath("x", "y")); assertTrue(File(x).isDirectory)
    }

    @Test fun fileChannel() {
        val f = File(app.filesDir, "c").apply { writeText("abc") }
        fun p() = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)
        MultiWrapper(p(), 0).a().use { eq(3L, it.size()) }
        // A closed descriptor has no size (-1).
        assertThrows(IAE) { MultiWrapper(p().apply { close() }, 0).a() }
    }

    class Bad { init { error("x") } }

    @Test fun construct() {
        assertTrue(MultiWrapper(StringBuilder::class.java.getConstructor(), 0).construct() is StringBuilder)
        // A throwing constructor surfaces as a RuntimeException whose cause is the
        // IllegalStateException thrown by error.
        val e = assertThrows(RuntimeException::class.java) { MultiWrapper(Bad::class.java.getConstructor(), 0).construct() }
        assertTrue(e.cause is IllegalStateException)
    }

    @Test fun flows() {
        val got = ArrayList<Any?>()
        val c = object : kotlinx.coroutines.flow.FlowCollector<Any?> { override suspend fun emit(value: Any?) { got += value } }
        val inner = object : kotlinx.coroutines.flow.Flow<Any?> {
            override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) { got += collector is q0.r_2; collector.emit(3) }
        }
        suspend {
            MultiWrapper { got += this is wd.p_2; emit(1) }.collect(c)
            MultiWrapper(inner, 24).collect(c)
        }.startCoroutine(Continuation(EmptyCoroutineContext) { it.getOrThrow() })
        // The expected values mean: the block's receiver is a wd.p_2 and it emits 1, then inner
        // saw a q0.r_2 collector and 3 passed through.
        eq(listOf(true, 1, true, 3), got)
    }

    @Test fun pager() {
        val p = b_2(app).apply { e(3, false) }
        val w = MultiWrapper(e4.i_2(p), 0)
        w.c(p); eq(2, p.getCurrentItem())
        p.s = false; w.c(p); eq(2, p.getCurrentItem())
    }

    @Test fun sets() {
        val w = MultiWrapper(0)
        val s = w.getUnmodifiableSet()
        (w.value as HashSet<Any>) += 1; assertTrue(1 in s)
        assertThrows(UnsupportedOperationException::class.java) { (s as MutableSet<Any>).add(2) }
    }
}
