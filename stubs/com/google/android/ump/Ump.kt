// Stand-in for Google's consent SDK (UMP): it is only in Google's repository and is not rebuilt here; it answers as for a user who needs no form.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor() {
    class Builder { fun build() = ConsentRequestParameters() }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener { fun onConsentFormDismissed(error: FormError?) }
}

class ConsentInformation {
    fun interface OnConsentInfoUpdateSuccessListener { fun onConsentInfoUpdateSuccess() }
    fun interface OnConsentInfoUpdateFailureListener { fun onConsentInfoUpdateFailure(error: FormError) }

    /**
     * Answers success at once and never fails; the real SDK updates asynchronously over the
     * network and may fail.
     */
    fun requestConsentInfoUpdate(a: Activity, p: ConsentRequestParameters, ok: OnConsentInfoUpdateSuccessListener, fail: OnConsentInfoUpdateFailureListener) =
        ok.onConsentInfoUpdateSuccess()
}

object UserMessagingPlatform {
    private val info = ConsentInformation()
    @JvmStatic fun getConsentInformation(c: Context) = info
    @JvmStatic fun loadAndShowConsentFormIfRequired(a: Activity, l: ConsentForm.OnConsentFormDismissedListener) = l.onConsentFormDismissed(null)
}
