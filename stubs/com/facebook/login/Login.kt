// Stand-in for the Facebook SDK's login classes: the SDK is a sign-in service and is not rebuilt here.
package com.facebook.login

import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult

class LoginManager {
    var callback: FacebookCallback<LoginResult>? = null

    /**
     * Ignores the manager, whereas Facebook routes login results through it.
     */
    fun registerCallback(manager: CallbackManager, cb: FacebookCallback<LoginResult>) { callback = cb }

    companion object {
        private val instance = LoginManager()
        @JvmStatic fun getInstance() = instance
    }
}
