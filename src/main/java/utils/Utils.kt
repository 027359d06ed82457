/*
 * Treats a screen as a tablet when its smallest width is 600 dp or more.
 */
package utils

import android.content.Context

object Utils {
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
