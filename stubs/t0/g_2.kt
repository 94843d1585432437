// Stand-in for androidx core's TextView helper: only in Google's repository.
package t0

class g_2(v: android.widget.TextView)
