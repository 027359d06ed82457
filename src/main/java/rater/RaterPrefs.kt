/*
 * Keeps a launch counter in its own preferences file and compares it against a threshold.
 */
package rater

import android.content.Context

/** Counts launches; the rater is offered once enough of them have been made. */
class RaterPrefs private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("rater", Context.MODE_PRIVATE)

    /**
     * Reads the count and then writes it plus one; apply saves the write in the background.
     */
    fun incrementLaunchCount() = prefs.edit().putInt(KEY_LAUNCHES, launchCount() + 1).apply()

    /**
     * With the threshold at 5, four launches give false and the fifth gives true.
     */
    fun shouldShowRater(): Boolean = launchCount() >= LAUNCHES_BEFORE_RATER

    private fun launchCount() = prefs.getInt(KEY_LAUNCHES, 0)

    companion object {
        const val LAUNCHES_BEFORE_RATER = 5
        private const val KEY_LAUNCHES = "launches"

        @JvmStatic
        fun getInstance(context: Context) = RaterPrefs(context.applicationContext)
    }
}
