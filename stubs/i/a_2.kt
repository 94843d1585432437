// Stand-in for Amazon ad SDK's store-link fallback: opens the store page on the web; not published under this name.
package i

import android.content.Context
import android.content.Intent
import android.net.Uri

object a_2 {
    fun c(x: Context, u: Uri) = x.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
        (if (u.scheme == "market") "https://play.google.com/store/apps/details?"
        else "https://www.amazon.com/gp/mas/dl/android?") + u.encodedQuery)))
}
