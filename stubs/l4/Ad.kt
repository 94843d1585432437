// Stand-in for Amazon ad SDK's load request, ad, error and listener: not published under these names.
package l4

import android.util.Size

interface Listener {
    fun onSuccess(ad: b_2)
    fun onFailure(e: f_2)
}
class i_2(val a: Listener?, val b: Size?)
class b_2(val r: com.amazon.device.ads.DTBAdResponse) {
    var c: Size? = null
    var d = 0
    var e = 0
}
class f_2(val a: Int, val b: String, val c: Any?)
