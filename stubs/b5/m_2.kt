// Stand-in for media3's cue with its timing: only in Google's repository.
package b5

class m_2(val a: T, private val t: String) {
    class T(val b: Long)
    override fun toString() = t
}
