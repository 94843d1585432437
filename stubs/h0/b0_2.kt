// Stand-in for androidx core's window-insets controller from API 30: only in Google's repository.
package h0

class b0_2(v: android.view.View, k: Int) { var d: android.view.View? = null }
