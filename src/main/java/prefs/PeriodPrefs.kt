/*
 * Reads and writes two values in the shared "prefs" file: the category as an int, and the chart
 * period by its enum name.
 */
package prefs

import android.content.Context
import chart.Period
import com.norvelio.commodities.core.App

/** The drawer category (0-4) and the overview's chart period, kept in the app's preferences. */
object PeriodPrefs {
    private const val KEY_CATEGORY = "period"
    private const val KEY_CHART_PERIOD = "chart_period"

    /**
     * Fetched on each access through App.getInstance, so App.onCreate must have run first.
     */
    private val prefs get() = App.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getCategory(): Int = prefs.getInt(KEY_CATEGORY, 0)

    @JvmStatic
    fun setCategory(category: Int) = prefs.edit().putInt(KEY_CATEGORY, category).apply()

    @JvmStatic
    fun loadPeriod(): Period =
        prefs.getString(KEY_CHART_PERIOD, null)?.let { Period.valueOf(it) } ?: Period.DAYS_30

    @JvmStatic
    fun savePeriod(period: Period) = prefs.edit().putString(KEY_CHART_PERIOD, period.name).apply()
}
