// Stand-in for Amazon ad SDK's load callback, response, size and error: not published under these names.
package com.amazon.device.ads

interface DTBAdCallback {
    fun onSuccess(response: DTBAdResponse)
    fun onFailure(error: AdError)
}
class DTBAdResponse(private val a: List<DTBAdSize>) { fun getDTBAds() = a }
class DTBAdSize(private val u: String) { fun getSlotUUID() = u }
class AdError(private val c: Int, private val m: String, private val l: Any?) {
    fun getCode() = c
    fun getMessage() = m
    fun getAdLoader() = l
}
