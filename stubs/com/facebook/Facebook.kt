// Stand-in for the Facebook SDK's core classes: the SDK is a sign-in and social service and is not rebuilt here.
package com.facebook

import android.content.Context
import java.util.concurrent.Executor

object FacebookSdk {
    fun interface InitializeCallback { fun onInitialized() }

    private lateinit var executor: Executor
    @JvmField var debugEnabled = false
    @JvmField val loggingBehaviors = HashSet<LoggingBehavior>()

    @JvmStatic fun setExecutor(e: Executor) { executor = e }
    /**
     * Requires setExecutor first and only runs the callback, whereas the Facebook SDK falls back
     * to its own executor and loads its settings.
     */
    @JvmStatic fun sdkInitialize(c: Context, cb: InitializeCallback) = executor.execute { cb.onInitialized() }
    @JvmStatic fun setIsDebugEnabled(on: Boolean) { debugEnabled = on }
    @JvmStatic fun addLoggingBehavior(b: LoggingBehavior) { loggingBehaviors.add(b) }
}

enum class LoggingBehavior { APP_EVENTS }

class AccessToken {
    companion object {
        // Nobody is signed in here.
        @JvmStatic fun getCurrentAccessToken(): AccessToken? = null
    }
}

class Profile

abstract class AccessTokenTracker {
    protected abstract fun onCurrentAccessTokenChanged(old: AccessToken?, now: AccessToken?)
}

abstract class ProfileTracker {
    protected abstract fun onCurrentProfileChanged(old: Profile?, now: Profile?)
}

interface CallbackManager {
    object Factory {
        @JvmStatic fun create(): CallbackManager = object : CallbackManager {}
    }
}

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

class FacebookException(message: String?) : RuntimeException(message)
