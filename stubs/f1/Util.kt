// Stand-in for media3's util: SDK level (settable) and argument check; only in Google's repository.
package f1

/**
 * Settable, unlike media3's final SDK_INT.
 */
object v_2 { @JvmField var a = android.os.Build.VERSION.SDK_INT }
object a_2 { fun e(b: Boolean) = require(b) }
