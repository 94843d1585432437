// Stand-in for kotlinx coroutines' flow and collector (shrunken names): not published under these names.
package vd

interface j<T> { suspend fun emit(value: T) }
interface i_2<T> { suspend fun collect(collector: j<T>) }
