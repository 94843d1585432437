// Stand-in for the Adjust SDK: it does ad attribution off the machine and is not rebuilt here.
package com.adjust.sdk

import android.content.Context

enum class LogLevel { ERROR }

class AdjustAttribution

fun interface OnAttributionChangedListener { fun onAttributionChanged(attribution: AdjustAttribution) }

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    @JvmField var listener: OnAttributionChangedListener? = null
    @JvmField var logLevel: LogLevel? = null

    fun setOnAttributionChangedListener(l: OnAttributionChangedListener) { listener = l }
    fun setLogLevel(level: LogLevel) { logLevel = level }
}

object Adjust {
    @JvmField var config: AdjustConfig? = null
    /**
     * Only keeps the config, whereas Adjust's initSdk starts the SDK and its tracking.
     */
    @JvmStatic fun initSdk(c: AdjustConfig) { config = c }
}
