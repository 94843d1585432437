// Stand-in for the ad helper in the Facebook SDK's namespace: an ad service, not rebuilt here; it keeps the activity.
package com.facebook.appevents.a

import android.app.Activity

object AdUtils {
    @JvmField var activity: Activity? = null
    @JvmStatic fun setActivity(a: Activity) { activity = a }
}
