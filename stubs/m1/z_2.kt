// Stand-in for Google Play Billing's BillingFlowParams (shrunken name): the library is only in Google's repository.
package m1

import com.google.android.gms.internal.play_billing.zzbt

class z_2 {
    @JvmField var a: zzbt? = null
    @JvmField var b = false
    @JvmField var c: r0.a_2? = null
    @JvmField var d: ArrayList<*>? = null
}
