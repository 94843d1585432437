// Stand-in for AndroidX Activity's ActivityResult (shrunken field names): AndroidX is only in Google's repository.
package androidx.activity.result

import android.content.Intent

/**
 * This stub has no getResultCode or getData, unlike AndroidX.
 */
class ActivityResult(@JvmField val b: Int, @JvmField val c: Intent?)
