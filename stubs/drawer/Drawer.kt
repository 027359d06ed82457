// Stand-in for the navigation drawer library (see README): the drawer that DrawerBuilder builds.
package drawer

import android.view.View
import android.widget.AdapterView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import interfaces.IDrawerItem

class Drawer internal constructor(private val drawerLayout: DrawerLayout) {

    interface OnDrawerItemClickListener {
        /** [position] counts from the first item; the header is not a position. True keeps the drawer open. */
        fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long, drawerItem: IDrawerItem<*>): Boolean
    }

    val isDrawerOpen: Boolean get() = drawerLayout.isDrawerOpen(GravityCompat.START)

    fun closeDrawer() = drawerLayout.closeDrawer(GravityCompat.START, false)
}
