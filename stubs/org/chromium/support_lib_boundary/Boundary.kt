// Stand-in for androidx webkit's WebView boundary interfaces: only in Google's repository.
package org.chromium.support_lib_boundary

import java.lang.reflect.InvocationHandler

interface StaticsBoundaryInterface
interface WebViewProviderBoundaryInterface
interface WebkitToCompatConverterBoundaryInterface
interface WebViewProviderFactoryBoundaryInterface {
    fun getSupportedFeatures(): Array<String>
    fun createWebView(v: android.webkit.WebView): InvocationHandler?
    fun getStatics(): InvocationHandler?
    fun getWebkitToCompatConverter(): InvocationHandler?
}
