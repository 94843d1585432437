// Stand-in for androidx viewpager2's pager view: only in Google's repository.
package androidx.viewpager2.widget

class b_2(c: android.content.Context) : android.view.View(c) {
    var s = true
    private var i = 0
    fun getCurrentItem() = i
    fun e(item: Int, smooth: Boolean) { i = item }
}
