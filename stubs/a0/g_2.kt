// Stand-in for Google Play Billing's QueryProductDetailsParams (shrunken name): the library is only in Google's repository.
package a0

import com.google.android.gms.internal.play_billing.zzbt

class g_2(builder: app.bridge.MultiWrapper) {
    @JvmField val a = builder.value as zzbt
}
