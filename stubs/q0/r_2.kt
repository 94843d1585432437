// Stand-in for a kotlinx coroutines collector that hands each value on: not published under this name.
package q0

class r_2(private val c: vd.j<Any?>, k: Int) : vd.j<Any?> {
    override suspend fun emit(value: Any?) = c.emit(value)
}
