// Stand-in for kotlinx coroutines' safe collector (shrunken name): emits only in its coroutine, until released.
package wd

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector

class p_2(private val c: FlowCollector<Any?>, private var x: CoroutineContext?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        check(coroutineContext == x) { "Flow invariant is violated" }
        c.emit(value)
    }
    fun releaseIntercepted() { x = null }
}
