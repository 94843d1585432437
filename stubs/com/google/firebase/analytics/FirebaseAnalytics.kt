// Stand-in for Firebase Analytics: it is only in Google's repository, sends data off the machine, and is not rebuilt here.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {
    @JvmField var collectionEnabled = false

    /**
     * Only stores the flag; Firebase starts or stops collection.
     */
    fun setAnalyticsCollectionEnabled(on: Boolean) { collectionEnabled = on }

    companion object {
        private val instance = FirebaseAnalytics()
        @JvmStatic fun getInstance(c: Context) = instance
    }
}
