// Stand-in for the navigation drawer library's item type (see README): an entry of the drawer list.
package interfaces

import android.content.Context
import android.view.View

interface IDrawerItem<T> {
    val isSelectable: Boolean

    fun createView(context: Context, selected: Boolean): View
}
