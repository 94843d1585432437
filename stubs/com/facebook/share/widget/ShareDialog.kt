// Stand-in for the Facebook SDK's share dialog: the SDK is a social service and is not rebuilt here.
package com.facebook.share.widget

import android.app.Activity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.share.Sharer

class ShareDialog(val activity: Activity) {
    var callback: FacebookCallback<Sharer.Result>? = null

    /**
     * Ignores the manager, unlike Facebook's share dialog.
     */
    fun registerCallback(manager: CallbackManager, cb: FacebookCallback<Sharer.Result>) { callback = cb }
}
