// Stand-in for Amazon ad SDK's error log: not published under this name.
package s4

object a_2 { fun e(a: Int, b: Int, m: String, t: Throwable) { android.util.Log.e("APS", m, t) } }
