// Stand-in for the navigation drawer library's item with icon and name (see README).
package model

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.TextView
import interfaces.IDrawerItem
import interfaces.NameableDrawerItem

class PrimaryDrawerItem : IDrawerItem<PrimaryDrawerItem>, NameableDrawerItem {
    override var name: String? = null
        private set
    override var isSelectable = true
        private set
    private var icon: Drawable? = null

    fun withName(name: String) = apply { this.name = name }
    fun withIcon(icon: Drawable?) = apply { this.icon = icon }
    fun withSelectable(selectable: Boolean) = apply { isSelectable = selectable }

    override fun createView(context: Context, selected: Boolean) = TextView(context).apply {
        val dp = resources.displayMetrics.density
        text = name
        textSize = 16f
        gravity = Gravity.CENTER_VERTICAL
        minHeight = (48 * dp).toInt()
        setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
        // Text and highlight colors are fixed here, while the library takes them from the drawer
        // theme unless the item sets its own.
        setTextColor(if (selected) Color.WHITE else Color.LTGRAY)
        setBackgroundColor(if (selected) 0xFF3F7FD9.toInt() else Color.TRANSPARENT)
        icon?.let {
            it.setBounds(0, 0, (24 * dp).toInt(), (24 * dp).toInt())
            setCompoundDrawables(it, null, null, null)
            compoundDrawablePadding = (24 * dp).toInt()
        }
    }
}
