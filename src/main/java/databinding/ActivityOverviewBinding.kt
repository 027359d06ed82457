/*
 * Inflates the overview layout and looks up its views once, so callers reach name, price, change,
 * the period buttons and the news list as plain fields. Every lookup runs at construction, and
 * these fields are read-only vals.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvelio.commodities.R

/** The binding view binding would generate for activity_overview. */
class ActivityOverviewBinding private constructor(val root: LinearLayout) {
    /**
     * findViewById runs while the object is built; an id missing from the layout yields null,
     * which fails at once on these non-null fields.
     */
    val name: TextView = root.findViewById(R.id.name)
    val price: TextView = root.findViewById(R.id.price)
    val lastUpdate: TextView = root.findViewById(R.id.lastUpdate)
    val change: TextView = root.findViewById(R.id.change)
    val toolbarTitle: TextView = root.findViewById(R.id.toolbarTitle)
    val button7d: Button = root.findViewById(R.id.button7d)
    val button1m: Button = root.findViewById(R.id.button1m)
    val button3m: Button = root.findViewById(R.id.button3m)
    val button6m: Button = root.findViewById(R.id.button6m)
    val newsList: RecyclerView = root.findViewById(R.id.newsList)

    companion object {
        // Inflates with no parent, so the root gets no parent layout params; a root that is not a
        // LinearLayout fails the cast.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityOverviewBinding(inflater.inflate(R.layout.activity_overview, null, false) as LinearLayout)
    }
}
