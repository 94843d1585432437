// Stand-in for androidx webkit's boundary proxy helper: only in Google's repository.
package ze

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

object b_2 {
    fun d(c: Class<*>, h: InvocationHandler?): Any? = h?.let { Proxy.newProxyInstance(c.classLoader, arrayOf(c), it) }
}
