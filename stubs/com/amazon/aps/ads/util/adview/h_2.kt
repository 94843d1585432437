// Stand-in for Amazon ad SDK's ad view client: not published under this name.
package com.amazon.aps.ads.util.adview

interface h_2 {
    fun getAdViewContext(): android.content.Context
    fun onAdLeftApplication()
}
