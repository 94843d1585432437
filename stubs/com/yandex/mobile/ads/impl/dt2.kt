// Stand-in for Yandex ads' thread factory: not published under this name.
package com.yandex.mobile.ads.impl

class dt2 : java.util.concurrent.ThreadFactory { override fun newThread(r: Runnable) = Thread(r) }
