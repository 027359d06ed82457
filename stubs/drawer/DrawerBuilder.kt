// Stand-in for the navigation drawer library (see README): wraps the activity's content in a
// DrawerLayout whose drawer is a list of a header and the items.
package drawer

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import interfaces.IDrawerItem
import model.DividerDrawerItem

class DrawerBuilder(private var activity: Activity) {
    private var toolbar: Toolbar? = null
    private var belowStatusBar = false
    private var headerRes = 0
    private var headerDivider = false
    private var statusBarColor: Int? = null
    private val items = mutableListOf<IDrawerItem<*>>()
    private var selected = -1
    private var listener: Drawer.OnDrawerItemClickListener? = null
    private var savedInstance: Bundle? = null
    private var closeOnClick = true

    fun withActivity(activity: Activity) = apply { this.activity = activity }
    fun withToolbar(toolbar: Toolbar?) = apply { this.toolbar = toolbar }
    fun withDisplayBelowStatusBar(below: Boolean) = apply { belowStatusBar = below }
    fun withHeader(layoutRes: Int) = apply { headerRes = layoutRes }
    fun withHeaderDivider(divider: Boolean) = apply { headerDivider = divider }
    fun withStatusBarColor(color: Int) = apply { statusBarColor = color }
    fun addDrawerItems(vararg drawerItems: IDrawerItem<*>) = apply { items += drawerItems }
    fun withSelectedItemByPosition(position: Int) = apply { selected = position }
    fun withOnDrawerItemClickListener(listener: Drawer.OnDrawerItemClickListener) = apply { this.listener = listener }
    fun withSavedInstance(savedInstance: Bundle?) = apply { this.savedInstance = savedInstance }
    fun withCloseOnClick(close: Boolean) = apply { closeOnClick = close }

    fun build(): Drawer {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val main = content.getChildAt(0)
        content.removeView(main)
        val layout = DrawerLayout(activity)
        layout.fitsSystemWindows = belowStatusBar
        layout.addView(main, DrawerLayout.LayoutParams(-1, -1))
        val list = ListView(activity)
        list.setBackgroundColor(0xFF1E1E1E.toInt())
        val width = (280 * activity.resources.displayMetrics.density).toInt()
        layout.addView(list, DrawerLayout.LayoutParams(width, -1, GravityCompat.START))
        content.addView(layout)
        statusBarColor?.let { activity.window.statusBarColor = it }

        if (headerRes != 0) {
            val header = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
            LayoutInflater.from(activity).inflate(headerRes, header, true)
            if (headerDivider) header.addView(DividerDrawerItem().createView(activity, false))
            list.addHeaderView(header, null, false)
        }
        restoreSelection()
        val adapter = ItemAdapter()
        list.adapter = adapter
        list.setOnItemClickListener { parent, view, listPosition, id ->
            val position = listPosition - list.headerViewsCount
            val item = items[position]
            if (item.isSelectable) {
                selected = position
                adapter.notifyDataSetChanged()
            }
            val keepOpen = listener?.onItemClick(parent, view, position, id, item) ?: false
            // The drawer shuts at once here, without animation, while the library closes it
            // animated after an item click.
            if (closeOnClick && !keepOpen) layout.closeDrawer(GravityCompat.START, false)
        }

        toolbar?.let {
            val toggle = ActionBarDrawerToggle(activity, layout, it, 0, 0)
            layout.addDrawerListener(toggle)
            toggle.syncState()
        }
        return Drawer(layout)
    }

    /** The selection survives recreation through the activity's saved state. */
    private fun restoreSelection() {
        val registry = (activity as? ComponentActivity)?.savedStateRegistry ?: return
        // Only whether savedInstance is null is used here. The selection is read back from the
        // activity's saved-state registry, whereas the library reads it from that bundle.
        if (savedInstance != null) registry.consumeRestoredStateForKey(STATE_KEY)?.let { selected = it.getInt(STATE_KEY) }
        registry.registerSavedStateProvider(STATE_KEY) { Bundle().apply { putInt(STATE_KEY, selected) } }
    }

    private inner class ItemAdapter : BaseAdapter() {
        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun isEnabled(position: Int) = items[position] !is DividerDrawerItem
        override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
            items[position].createView(parent.context, position == selected)
    }

    companion object {
        private const val STATE_KEY = "drawer_selection"
    }
}
