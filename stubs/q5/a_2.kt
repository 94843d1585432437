// Stand-in for Google Play Billing's builders of a product to query (kind 15) and of product details params (kind 14), shrunken: the library is only in Google's repository.
package q5

class a_2(kind: Int, unused: Boolean) {
    @JvmField var c: Any? = null
    @JvmField var d: String? = null

    fun b() = x4.m_2(c as String?, d)
}
