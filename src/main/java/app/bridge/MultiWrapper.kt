/*
 * Bundles many unrelated adapters behind one class: each constructor stores one object in value
 * and records a kind number, and each interface method casts value back to the type it needs. Of
 * the methods, only collect and toString look at kind; all others cast value without checking, so
 * each works only on an instance built by the matching constructor. The adapters cover a WebView
 * provider factory, an ordered cue list with a single event time, billing and ad callbacks, URL
 * launching after an ad click, file and content provider access, and reflective construction. A
 * companion object holds a shared volatile instance and two static file helpers.
 */
package app.bridge

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.emoji2.text.j
import androidx.emoji2.text.l_2
import androidx.viewpager2.widget.b_2

import b5.m_2

import c1.e_2

import com.amazon.aps.ads.util.adview.h_2
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzie
import com.google.gson.internal.ObjectConstructor
import com.yandex.mobile.ads.impl.dt2

import f1.v_2

import h0.b0_2

import i0.s_2

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

import p.m1_2
import p.m3_2

import q0.r_2

import r2.d_2

import t0.g_2

import wd.p_2

import x3.q_2
import x3.x_2

class MultiWrapper : j, e0.a_2, ObjectConstructor<Any?>, m1_2, m3_2, DTBAdCallback, org.chromium.net.c_2, d_2, s_2, Flow<Any?>,
    x_2, g.a_2<Any?> {

    /**
     * Set once by every constructor to say what value holds, for example 2 for the cue list, 24
     * for a wrapped flow and 25 for a flow block.
     */
    @JvmField
    val kind: Int

    /**
     * The wrapped object, whose type depends on kind; setProductList and addCue replace or fill it
     * after construction.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores value as given; the secondary constructors route through this one, except the
     * kind-only and audio-attributes ones, which set both fields themselves.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 2 starts with no list, so addCue creates it on first use and toString prints an
        // empty string; kind 27 keeps value null; every kind not listed gets an empty HashSet,
        // which getUnmodifiableSet expects.
        when (kind) {
            2 -> value = null
            12 -> value = oe.m_2(ne.d_2.i_3)
            27 -> {}
            else -> value = HashSet<Any?>()
        }
    }

    /**
     * Keeps the application context rather than the context passed in, under kind 1.
     */
    constructor(context: Context) : this(context.applicationContext, 1)

    /**
     * Builds platform AudioAttributes from the given fields; the two extra setters run only when
     * the API level read from v_2.a reaches Q and S_V2 respectively.
     */
    constructor(attrs: e_2) {
        kind = 3
        val builder = AudioAttributes.Builder().setContentType(attrs.b).setFlags(attrs.c)
            .setUsage(attrs.d)
        val sdkInt = v_2.a
        if (sdkInt >= Build.VERSION_CODES.Q) {
            c1.c_2.a(builder, attrs.e)
        }
        if (sdkInt >= Build.VERSION_CODES.S_V2) {
            c1.d_2.a(builder, attrs.f)
        }
        value = builder.build()
    }

    /**
     * The acquired client may be null, which both query and close tolerate.
     */
    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri),
        5
    )

    /**
     * Wraps the view in b0_2 on API level R and above, and in q_2 below it; either result is
     * stored under kind 7.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            b0_2(view, 6).also { it.d = view }
        } else {
            q_2(view, 6)
        },
        7
    )

    constructor(stream: InputStream) : this(
        ie.j(stream, Charsets.UTF_8),
        11
    )

    constructor(view: TextView) : this(g_2(view), 20)

    /**
     * No core threads, no upper limit, and a SynchronousQueue that hands each task straight to a
     * thread, so a new thread starts whenever none is idle; idle threads end after 60 seconds.
     */
    constructor(threadFactory: dt2) : this(
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory
        ),
        17
    )

    constructor(app: Application) : this(
        app.applicationContext
            .getSharedPreferences("com.tiktok.sdk.keystore", Context.MODE_PRIVATE),
        21
    )

    /**
     * Keeps only the activity, under kind 15; getSharedPrefsPath and getDatabasePath cast value
     * back to Activity.
     */
    constructor(activity: Activity, unused: l9.d_2) : this(activity, 15)

    /**
     * Stores a suspending block as kind 25; collect runs it once for every collector.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 25)

    // Loads the emoji metadata on a single background thread.
    override fun e(callback: x4.o_2) {
        val factory = androidx.emoji2.text.a_2("EmojiCompatInitializer", 0)
        // Core size 0 with an unbounded deque means tasks queue up and a single worker runs them;
        // since allowCoreThreadTimeOut needs a positive keep-alive, the 15 seconds here also sets
        // how long that worker waits idle before ending.
        val threadPoolExecutor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), factory
        )
        threadPoolExecutor.allowCoreThreadTimeOut(true)
        // The task receives the executor as well as this and the callback.
        threadPoolExecutor.execute(l_2(this, callback, threadPoolExecutor, 0))
    }

    override fun f(): Array<String> {
        val factory = value as WebViewProviderFactoryBoundaryInterface
        return factory.getSupportedFeatures()
    }

    /**
     * Each boundary getter asks the factory in value for an object and passes it, with the target
     * interface class, to ze.b_2.d, returning the result cast to that interface.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        val factory = value as WebViewProviderFactoryBoundaryInterface
        return ze.b_2.d(
            WebViewProviderBoundaryInterface::class.java,
            factory.createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        val factory = value as WebViewProviderFactoryBoundaryInterface
        return ze.b_2.d(
            StaticsBoundaryInterface::class.java,
            factory.getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        val factory = value as WebViewProviderFactoryBoundaryInterface
        return ze.b_2.d(
            WebkitToCompatConverterBoundaryInterface::class.java,
            factory.getWebkitToCompatConverter()
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * Rejects an empty list and lists that mix product types; entries typed play_pass_subs are
     * skipped in the type check, so two items of type A plus one play_pass_subs pass, while one A
     * and one B throw.
     */
    fun setProductList(list: ArrayList<*>) {
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypeSet = HashSet<Any?>()
        for (item in list) {
            val product = item as x4.m_2
            if ("play_pass_subs" != product.b) {
                productTypeSet.add(product.b)
            }
        }
        if (productTypeSet.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // The checked list is then replaced in value by the result of zzbt.zzj.
        value = zzbt.zzj(list)
    }

    // Handles the result of the external offer flow started by ProxyBillingActivityV2.
    override fun b(result: Any?) {
        val proxyBillingActivityV2 = this.value as ProxyBillingActivityV2
        val activityResult = result as ActivityResult
        val intent = activityResult.c
        val resultCode = activityResult.b
        // extras stays null when no Intent came back and the code is RESULT_OK, so the receiver
        // then gets a null Bundle.
        var extras = if (intent == null) null else intent.getExtras()
        // Any code but RESULT_OK gets a Bundle, created if missing, tagged with the error reason
        // and details before it is sent.
        if (resultCode != Activity.RESULT_OK) {
            if (extras == null) {
                extras = Bundle()
            }
            zzc.zzn(
                "ProxyBillingActivityV2",
                "External offer flow finished with resultCode: $resultCode"
            )
            extras.putInt(
                "INTERNAL_LOG_ERROR_REASON",
                zzie.ERROR_IN_ACTIVITY_RESULT.zza()
            )
            extras.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }
        // The billing response code comes from the returned Intent through zzc.zzh, not from the
        // activity result code, and it is what the receiver is sent.
        val responseCode = zzc.zzh(intent, "ProxyBillingActivityV2").a
        val resultReceiver = proxyBillingActivityV2.h
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, extras)
        } else {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }
        if (responseCode != 0) {
            zzc.zzn(
                "ProxyBillingActivityV2",
                "External offer flow finished with billing responseCode: $responseCode"
            )
        }
        // The proxy activity is finished whether or not a receiver was present.
        proxyBillingActivityV2.finish()
    }

    // Opens the product in the shopping app, or on the web when the app is not installed.
    fun launchAmazonProduct(messageText: String, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(uri)
        val client = value as h_2
        val context: Context = client.getAdViewContext()
        val shoppingPackageName = "com.amazon.mShop.android.shopping"
        // getLaunchIntentForPackage returns null when the app is absent, and only then is the URI
        // rewritten to a web product page using the text after products/; text ending in
        // products/X1 gives a web address ending in dp/X1. Without products/ at a positive index
        // the original URI is launched.
        if (context.getPackageManager().getLaunchIntentForPackage(shoppingPackageName) == null) {
            val rfParamText = "products/"
            val rfParamTextStart = messageText.indexOf(rfParamText)
            if (rfParamTextStart > 0) {
                val rfParam = messageText.substring(rfParamTextStart + rfParamText.length)
                val webUrl = "https://www.amazon.com/dp/".plus(rfParam)
                intent.setData(Uri.parse(webUrl))
            }
        }
        // startActivity throws when nothing handles the URI; through handleUrl that exception is
        // caught and reported as false.
        client.getAdViewContext().startActivity(intent)
        client.onAdLeftApplication()
    }

    fun launchHttpsUrl(messageText: String): Boolean {
        val client = value as h_2
        val start = messageText.indexOf("//")
        if (start >= 0 && start + 2 < messageText.length) {
            val text = messageText.substring(start + 2)
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://$text")
            )
            client.getAdViewContext().startActivity(intent)
            client.onAdLeftApplication()
            return true
        }
        return false
    }

    /**
     * Dispatches by scheme: the shopping web scheme goes to launchHttpsUrl, the shopping app
     * scheme to launchAmazonProduct, and any scheme other than market or amzn is launched
     * directly. Text with no scheme, or any exception while parsing or launching, yields false.
     */
    fun handleUrl(messageText: String): Boolean {
        val client = value as h_2
        try {
            val uri = Uri.parse(messageText)
            if (uri.getScheme() != null) {
                val scheme = uri.getScheme()
                val webScheme = "com.amazon.mobile.shopping.web"
                if (scheme == webScheme) {
                    return launchHttpsUrl(messageText)
                } else {
                    val appScheme = "com.amazon.mobile.shopping"
                    if (scheme == appScheme) {
                        launchAmazonProduct(messageText, uri)
                        return true
                    } else {
                        val marketScheme = "market"
                        if (!(scheme == marketScheme || scheme == "amzn")) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setData(uri)
                            client.getAdViewContext().startActivity(intent)
                            client.onAdLeftApplication()
                            return true
                        }
                        // For market and amzn URIs a missing handler falls back to i.a_2.c with
                        // the same URI; if that throws a RuntimeException, a message is logged and
                        // false is returned.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setData(uri)
                            client.getAdViewContext().startActivity(intent)
                            client.onAdLeftApplication()
                        } catch (notFound: ActivityNotFoundException) {
                            try {
                                i.a_2.c(client.getAdViewContext(), uri)
                                client.onAdLeftApplication()
                            } catch (fallbackError: RuntimeException) {
                                com.tiktok.appevents.p_2.j(this, "App stores and browsers not found")
                                return false
                            }
                        }
                        return true
                    }
                }
            } else {
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Builds the path beside the app's files directory, creating the folder if absent, and appends
     * .xml unless present, so key settings becomes settings.xml before t7.d_2.g joins the parts.
     */
    fun getSharedPrefsPath(key: String): String {
        val activity = this.value as Activity
        val path = activity.filesDir.getParent() + "/shared_prefs/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = if (!key.endsWith(".xml")) key + ".xml" else key
        return t7.d_2.g(path, fileName)
    }

    /**
     * Same as getSharedPrefsPath but under databases and with the key used unchanged.
     */
    fun getDatabasePath(key: String): String {
        val activity = this.value as Activity
        val path = activity.filesDir.getParent() + "/databases/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return t7.d_2.g(path, key)
    }

    /**
     * Exposes one event at time 0: getEventTime accepts only index 0, checked by f1.a_2.e, and
     * getNextEventTimeIndex gives 0 for timeUs -5 and -1 for 0 or any later time.
     */
    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun getEventTime(index: Int): Long {
        f1.a_2.e(index == 0)
        return 0L
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return if (timeUs < 0) 0 else -1
    }

    // Inserts the entry before the first one whose `a.b` is greater, keeping the list ordered.
    fun addCue(cue: m_2) {
        if (this.value == null) {
            this.value = ArrayList<Any?>()
        }
        val arrayList = this.value as ArrayList<Any?>
        // Linear scan; an entry equal to existing ones goes after them. With keys 1, 3, 3, a new 3
        // is appended at the end, while a new 2 lands at index 1.
        for (i in arrayList.indices) {
            if ((arrayList[i] as m_2).a.b > cue.a.b) {
                arrayList.add(i, cue)
                return
            }
        }
        arrayList.add(cue)
    }

    override fun getCues(timeUs: Long): List<*> {
        // Any non-negative time returns the whole stored list whatever the time; negative times
        // return an empty list.
        return if (timeUs >= 0) this.value as List<*> else Collections.EMPTY_LIST
    }

    /**
     * Merges the other wrapper's cues one by one through addCue, so the combined list stays
     * ordered; a null list on the other side leaves this one unchanged.
     */
    fun addAllCues(other: MultiWrapper) {
        val otherValue = other.value as ArrayList<*>?
        if (otherValue != null) {
            if (this.value == null) {
                this.value = ArrayList<Any?>(otherValue.size)
            }
            val size = otherValue.size
            for (i in 0 until size) {
                addCue(otherValue[i] as m_2)
            }
        }
    }

    fun getUnmodifiableSet(): Set<*> {
        // Locks the set only while wrapping it; the returned view is live, so later changes to the
        // set show through it.
        synchronized(value as HashSet<*>) {
            return Collections.unmodifiableSet(value as HashSet<*>)
        }
    }

    override fun onSuccess(response: DTBAdResponse) {
        val wrapper = this.value as l4.i_2
        // Without a listener the response is dropped. Fields d and e default to -1 and are filled
        // by se.d_2.q and se.d_2.s only when a size was stored.
        if (wrapper.a != null) {
            val adSize = wrapper.b
            val adResponse = l4.b_2(response)
            adResponse.d = -1
            adResponse.e = -1
            if (adSize != null) {
                adResponse.c = adSize
                adResponse.d = se.d_2.q(adSize)
                adResponse.e = se.d_2.s(adSize)
            }
            try {
                // An exception while reading the first ad's slot id, such as from an empty ad
                // list, is logged and does not stop onSuccess.
                response.getDTBAds().get(0).getSlotUUID()
            } catch (e: Exception) {
                s4.a_2.e(1, 1, "Error in setting up slot id in ApsAd", e)
            }
            wrapper.a.onSuccess(adResponse)
        }
    }

    /**
     * Repackages code, message and loader into l4.f_2; without a listener the error is dropped.
     */
    override fun onFailure(error: AdError) {
        val wrapper = this.value as l4.i_2
        val listener = wrapper.a
        if (listener != null) {
            val code = error.getCode()
            val msg = error.getMessage()
            val adLoader = error.getAdLoader()
            listener.onFailure(l4.f_2(code, msg, adLoader))
        }
    }

    @Throws(IOException::class)
    override fun a(): FileChannel {
        val parcelFileDescriptor = this.value as ParcelFileDescriptor
        // A stat size of -1 marks a descriptor that is not a regular file, such as a pipe; it is
        // closed before throwing so it does not stay open. Otherwise the AutoCloseInputStream owns
        // the descriptor, and closing the channel closes it too.
        if (parcelFileDescriptor.getStatSize() == -1L) {
            parcelFileDescriptor.close()
            throw IllegalArgumentException("Not a file: $parcelFileDescriptor")
        }
        return ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor).channel
    }

    /**
     * Releases the provider client from the Uri constructor; nothing happens when acquiring it
     * returned null.
     */
    override fun close() {
        (this.value as ContentProviderClient?)?.release()
    }

    /**
     * Calls the stored no-argument constructor reflectively. A throw from the constructor body is
     * rethrown with the target exception as cause, an instantiation failure with the original
     * exception, and an access failure becomes an AssertionError.
     */
    override fun construct(): Any? {
        val constructor = this.value as Constructor<*>
        return try {
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke " + constructor + " with no args",
                e
            )
        } catch (e: InvocationTargetException) {
            throw RuntimeException(
                "Failed to invoke " + constructor + " with no args",
                e.getTargetException()
            )
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    // Kind 24 forwards to the wrapped flow; otherwise the stored block runs on a safe collector.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            24 -> {
                // Items reach the downstream collector through r_2 built around it.
                val wrapped = r_2(collector, 1)
                (this.value as Flow<Any?>).collect(wrapped)
            }
            else -> {
                // p_2 receives the caller's coroutine context; releaseIntercepted runs in finally,
                // so it happens even when the block throws or is cancelled.
                val safeCollector = p_2(collector, coroutineContext)
                try {
                    (this.value as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    /**
     * Returns null when no client was acquired or the provider call fails with RemoteException;
     * the selection string is fixed and selectionArgs fill its placeholder.
     */
    fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = this.value as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            null
        }
    }

    // Moves the pager one page back when it accepts input.
    override fun c(view: View) {
        val viewPager2Snapshot = view as b_2
        val owner = this.value as e4.i_2
        // The target is the passed view's current item minus one, while the move is made on
        // owner.e and only when its s flag is true.
        val pos = viewPager2Snapshot.getCurrentItem() - 1
        val viewPager2 = owner.e as b_2
        val enabled = viewPager2.s
        if (enabled) {
            viewPager2.e(pos, true)
        }
    }

    /**
     * Kind 2 prints each cue followed by a newline, so two cues give two lines; a null list gives
     * an empty string; every other kind uses the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> {
                val cues = value as ArrayList<*>?
                if (cues == null) {
                    ""
                } else {
                    val builder = StringBuilder()
                    val size = cues.size
                    for (i in 0 until size) {
                        builder.append((cues[i] as m_2).toString())
                        builder.append('\n')
                    }
                    builder.toString()
                }
            }
            else -> super.toString()
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: MultiWrapper? = null

        @JvmStatic
        fun copyFile(from: String, to: String) {
            // Copies only when the source exists, in chunks of up to 1444 bytes; use closes both
            // streams, and any error, including a missing target folder, is printed and swallowed
            // without telling the caller.
            try {
                if (File(from).exists()) {
                    FileInputStream(from).use { fis ->
                        FileOutputStream(to).use { fos ->
                            val buf = ByteArray(1444)
                            var len: Int
                            while (fis.read(buf).also { len = it } != -1) {
                                fos.write(buf, 0, len)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun getChartboostFilePath(directoryName: String, fileName: String): String {
            // Places the folder under the shared external storage root rather than app storage,
            // creating it if absent, then joins folder, a slash and the file name through
            // t7.d_2.h.
            val directoryPath = Environment.getExternalStorageDirectory().absolutePath + "/chartboost/" + directoryName
            val file = File(directoryPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            return t7.d_2.h(directoryPath, "/", fileName)
        }
    }
}
