// Stand-in for Google Play Billing's client, listeners and results (shrunken names): the library is only in Google's repository.
package x4

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.Purchase
import org.json.JSONObject
import java.util.UUID

class e_2(@JvmField val a: Int, @JvmField val c: String) {
    override fun toString() = "$a $c"
}

class h_2(o: JSONObject) {
    @JvmField val a: String = o.optString("formattedPrice")
    @JvmField val b: String? = o.optString("offerIdToken", null)
}

class i_2(json: String) {
    @JvmField val b = JSONObject(json)
    @JvmField val c: String = b.getString("productId")
    @JvmField val e: String = b.optString("title")
    @JvmField val f: String = b.optString("name")

    fun a() = b.optJSONObject("oneTimePurchaseOfferDetails")?.let { h_2(it) }
}

class n_2(@JvmField val a: List<i_2>)

class m_2(@JvmField val a: String?, @JvmField val b: String?)

class d_2(p: q5.a_2) {
    @JvmField val a = p.c as i_2
}

interface c_2 {
    fun onBillingSetupFinished(r: e_2)
    fun onBillingServiceDisconnected()
}

fun interface p_2 { fun onPurchasesUpdated(r: e_2, purchases: List<Purchase>?) }

fun interface k_2 { fun onQueryPurchasesResponse(r: e_2, purchases: List<Purchase>) }

fun interface j_2 { fun onProductDetailsResponse(r: e_2, details: n_2) }

fun interface a_2 { fun onAcknowledgePurchaseResponse(r: e_2) }

fun interface f_2 { fun onConsumeResponse(token: String, r: e_2) }

// The client; its companion is the store: the catalogue (id to Play's JSON, filled by the caller) and the purchases.
class b_2(private val listener: p_2) {
    private var connected = false

    private fun post(task: () -> Unit) = Handler(Looper.getMainLooper()).post(task)

    private fun result(token: String? = null) = when {
        !connected -> e_2(-1, "Service disconnected.")
        token != null && owned.none { it.purchaseToken == token } -> e_2(8, "Item not owned.")
        else -> e_2(0, "")
    }

    fun startConnection(l: c_2) {
        // Never contacts Play: failSetup alone chooses between OK and code 3, unlike Play Billing,
        // which binds to the Play service.
        connected = !failSetup
        post { l.onBillingSetupFinished(if (connected) result() else e_2(3, "Billing unavailable.")) }
    }

    fun endConnection() {
        connected = false
    }

    fun e(params: a0.g_2, l: j_2) {
        val r = result()
        val found = if (r.a == 0) params.a.mapNotNull { catalogue[(it as m_2).a]?.let(::i_2) } else listOf()
        post { l.onProductDetailsResponse(r, n_2(found)) }
    }

    fun d(activity: Activity, params: m1.z_2): e_2 {
        val r = result()
        if (r.a == 0) post {
            // No purchase screen is shown: the paid flag alone decides success or cancel, where
            // Play Billing shows its own dialog.
            if (paid) {
                val p = Purchase(listOf((params.a!![0] as d_2).a.c), UUID.randomUUID().toString())
                owned += p
                history += p
                listener.onPurchasesUpdated(r, listOf(p))
            } else {
                listener.onPurchasesUpdated(e_2(1, "User canceled."), null)
            }
        }
        return r
    }

    private fun answer(l: k_2, purchases: List<Purchase>) {
        val r = result()
        val list = if (r.a == 0) purchases.toList() else listOf()
        post { l.onQueryPurchasesResponse(r, list) }
    }

    fun queryPurchasesAsync(l: k_2) = answer(l, owned)

    fun queryPurchaseHistoryAsync(l: k_2) = answer(l, history)

    fun acknowledgePurchase(token: String, l: a_2) {
        val r = result(token)
        if (r.a == 0) owned.first { it.purchaseToken == token }.isAcknowledged = true
        post { l.onAcknowledgePurchaseResponse(r) }
    }

    fun consumeAsync(token: String, l: f_2) {
        val r = result(token)
        if (r.a == 0) owned.removeAll { it.purchaseToken == token }
        post { l.onConsumeResponse(token, r) }
    }

    companion object {
        /**
         * Shared by every client in the process and lost when it ends, whereas Play keeps
         * purchases on its servers.
         */
        @JvmField val catalogue = HashMap<String, String>()
        @JvmField val owned = ArrayList<Purchase>()
        @JvmField val history = ArrayList<Purchase>()
        @JvmField var paid = false
        @JvmField var failSetup = false
    }
}
