// Stand-in for the ad source helper in the Facebook SDK's namespace: an ad service, not rebuilt here; it keeps the activity.
package com.facebook.appevents.b

import android.app.Activity

object AdSourceUtils {
    @JvmField var activity: Activity? = null
    @JvmStatic fun init(a: Activity) { activity = a }
}
