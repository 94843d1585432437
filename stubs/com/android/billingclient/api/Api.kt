// Stand-in for Google Play Billing's Purchase and proxy activity: the library is only in Google's repository.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

class ProxyBillingActivityV2 : Activity() {
    @JvmField
    var h: ResultReceiver? = null
}

class Purchase(val products: List<String>, val purchaseToken: String) {
    /**
     * Always 1 (PURCHASED), whereas Play Billing reads the state from the purchase JSON.
     */
    val purchaseState = 1
    var isAcknowledged = false
}
