// Stand-in for media3's audio attributes and their API 29 / 32 setters: only in Google's repository.
package c1

import android.media.AudioAttributes.Builder

class e_2(val b: Int, val c: Int, val d: Int, val e: Int, val f: Int)
object c_2 { fun a(x: Builder, p: Int) { x.setAllowedCapturePolicy(p) } }
object d_2 { fun a(x: Builder, s: Int) { x.setSpatializationBehavior(s) } }
