// Stand-in for a string concatenation helper (shrunken name): not published under this name.
package t7

object d_2 {
    fun g(a: String, b: String) = a + b
    fun h(a: String, b: String, c: String) = a + b + c
}
