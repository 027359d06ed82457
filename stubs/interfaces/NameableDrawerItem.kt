// Stand-in for the navigation drawer library's named item (see README).
package interfaces

interface NameableDrawerItem {
    val name: String?
}
