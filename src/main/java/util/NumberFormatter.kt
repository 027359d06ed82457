package util

import java.text.DecimalFormat

object NumberFormatter {
    /** Two to four decimals, grouped, with a minus sign when negative. */
    @JvmStatic
    fun format(value: Double): String = DecimalFormat("#,##0.00##").format(value)
}
