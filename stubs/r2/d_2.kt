// Stand-in for media3's subtitle: only in Google's repository.
package r2

interface d_2 {
    fun getEventTimeCount(): Int
    fun getEventTime(index: Int): Long
    fun getNextEventTimeIndex(timeUs: Long): Int
    fun getCues(timeUs: Long): List<*>
}
