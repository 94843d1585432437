// Stand-in for a kotlinx coroutines collector that hands each value on: not published under this name.
package q0

import kotlinx.coroutines.flow.FlowCollector

class r_2(private val c: FlowCollector<Any?>, k: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = c.emit(value)
}
