// Stand-in for androidx webkit's WebView provider factory: only in Google's repository.
package e0

import org.chromium.support_lib_boundary.*

interface a_2 {
    fun f(): Array<String>
    fun createWebView(view: android.webkit.WebView): WebViewProviderBoundaryInterface
    fun getStatics(): StaticsBoundaryInterface
    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
}
