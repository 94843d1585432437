// Stand-in for androidx core's window-insets controller below API 30 and a view click interface: only in Google's repository.
package x3

import android.view.View

class q_2(v: View, k: Int)
interface x_2 { fun c(view: View) }
