// Stand-in for media3's subtitle: only in Google's repository.
package r2

interface d_2 {
    fun getEventTimeCount(): Int
    fun getEventTime(i: Int): Long
    fun getNextEventTimeIndex(j: Long): Int
    fun getCues(j: Long): List<*>
}
