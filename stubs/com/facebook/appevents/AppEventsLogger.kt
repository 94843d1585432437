// Stand-in for the Facebook SDK's app events logger: the SDK sends events off the machine and is not rebuilt here.
package com.facebook.appevents

import android.content.Context

class AppEventsLogger private constructor(val context: Context) {
    companion object {
        /**
         * Keeps only the context and has no event logging.
         */
        @JvmStatic fun newLogger(context: Context) = AppEventsLogger(context)
    }
}
