// Stand-in for kotlinx coroutines' safe collector (shrunken name): emits only in its coroutine, until released.
package wd

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

class p_2(private val c: vd.j<Any?>, private var x: CoroutineContext?) : vd.j<Any?> {
    override suspend fun emit(value: Any?) {
        check(coroutineContext == x) { "Flow invariant is violated" }
        c.emit(value)
    }
    fun releaseIntercepted() { x = null }
}
