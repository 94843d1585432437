// Stand-in for Amazon ad SDK's ad format sizes: not published under this name.
package se

object d_2 {
    fun q(f: android.util.Size) = f.width
    fun s(f: android.util.Size) = f.height
}
