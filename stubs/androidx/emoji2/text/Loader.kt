// Stand-in for androidx emoji2's metadata loader, thread factory and load task: only in Google's repository.
package androidx.emoji2.text

import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor

interface j { fun e(callback: x4.o_2) }

class a_2(private val n: String, k: Int) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(r, n)
}

class l_2(l: j, private val c: x4.o_2, private val x: ThreadPoolExecutor, k: Int) : Runnable {
    override fun run() {
        // Always fails without asking the loader, whereas emoji2 loads the font.
        try { c.onFailed(IllegalStateException("No emoji font")) } finally { x.shutdown() }
    }
}
