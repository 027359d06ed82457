/*
 * Binds news items to rows of title and date and passes a tapped item to the click callback given
 * at construction.
 */
package news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvelio.commodities.R

class NewsAdapter(private val onClick: (NewsItem) -> Unit) : RecyclerView.Adapter<NewsAdapter.Holder>() {
    private var items: List<NewsItem> = emptyList()

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setItems(list: List<NewsItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_news, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.date.text = item.date
        // Set on each bind, so a recycled row reports the item it shows now, not the one it was
        // created for.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    /**
     * Holds the two text views, so a bind skips the findViewById lookups.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.newsTitle)
        val date: TextView = view.findViewById(R.id.newsDate)
    }
}
