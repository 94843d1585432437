// Stand-in for Google Play Billing's internal helpers (shrunken names): the library is only in Google's repository.
package com.google.android.gms.internal.play_billing

import android.content.Intent
import android.util.Log
import x4.e_2

class zzbt private constructor(private val items: List<Any?>) : java.util.AbstractList<Any?>() {
    override fun get(index: Int) = items[index]
    override val size get() = items.size

    companion object {
        @JvmStatic
        fun zzj(c: Collection<*>) = zzbt(c.toList())
    }
}

object zzbg {
    @JvmStatic
    fun zzc(o: Any?, message: String) = o ?: throw NullPointerException(message)
}

object zzc {
    fun zzn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun zzh(intent: Intent?, tag: String): e_2 {
        val x = intent?.extras ?: return e_2(6, "No extras in the intent").also { zzn(tag, it.c) }
        return e_2(x.getInt("RESPONSE_CODE", 6), x.getString("DEBUG_MESSAGE", ""))
    }
}

enum class zzie(private val reason: Int) {
    ERROR_IN_ACTIVITY_RESULT(1);

    fun zza() = reason
}
