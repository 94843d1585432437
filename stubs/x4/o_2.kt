// Stand-in for androidx emoji2's metadata loader callback: only in Google's repository.
package x4

fun interface o_2 { fun onFailed(t: Throwable) }
