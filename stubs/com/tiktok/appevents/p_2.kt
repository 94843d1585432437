// Stand-in for TikTok SDK's warning log: not published under this name.
package com.tiktok.appevents

object p_2 { fun j(o: Any, m: String) { android.util.Log.w(o.javaClass.simpleName, m) } }
