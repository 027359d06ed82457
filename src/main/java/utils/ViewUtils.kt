/*
 * Hides a view so that it also takes no layout space.
 */
package utils

import android.view.View

object ViewUtils {
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
