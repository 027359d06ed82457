// Stand-in for the navigation drawer library's divider line (see README).
package model

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.AbsListView
import interfaces.IDrawerItem

/**
 * A grey, unselectable divider row, about 1dp high, never under 1px.
 */
class DividerDrawerItem : IDrawerItem<DividerDrawerItem> {
    override val isSelectable = false

    override fun createView(context: Context, selected: Boolean) = View(context).apply {
        layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.displayMetrics.density.toInt().coerceAtLeast(1))
        setBackgroundColor(Color.GRAY)
    }
}
