/*
 * Shows one category's quotes and opens a quote's overview on tap. onViewCreated wires the list
 * and starts loading: the category's commodity types become Quote objects, one request asks the
 * quote server for all their symbols, and fill copies the answers into those quotes before the
 * adapter receives them. ChartFragment reuses this flow and swaps in its own category and tap
 * handling.
 */
package fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkError
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.norvelio.commodities.R
import com.norvelio.commodities.activities.ActivityOverview
import com.norvelio.commodities.core.App
import commodity.Quote
import model.CommodityType
import org.json.JSONArray
import prefs.PeriodPrefs

/** The phone screen of a category: its quotes from the quote server; a tap opens the overview. */
open class BasicFragment(layout: Int = R.layout.fragment_quotes) : Fragment(layout) {

    /**
     * A getter, so the saved drawer category is read afresh at each load rather than once when the
     * fragment is created.
     */
    protected open val category: Int get() = PeriodPrefs.getCategory()
    /**
     * Starts with no rows; it stays empty until the server answers, or for good if the request
     * fails.
     */
    private val adapter = QuoteAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.quoteList)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is attached before loadQuotes so the answer always lands in a list that is
        // already on screen.
        list.adapter = adapter
        loadQuotes()
    }

    private fun loadQuotes() {
        // Each type's enum name goes to configureFor; category 1, for instance, yields five
        // quotes, COPPER through SILVER.
        val quotes = CommodityType.ofCategory(category).map { type -> Quote().apply { configureFor(type.key) } }
        val symbols = quotes.joinToString(",") { it.symbol }
        // Uri.encode also escapes the commas, so the joined symbols travel as a single query
        // value.
        val url = getString(R.string.server_url) + "/quotes?symbols=" + Uri.encode(symbols)
        // Volley calls back on the main thread, possibly after the fragment is gone; the isAdded
        // checks stop requireContext and the adapter from running on a detached fragment.
        val request = JsonArrayRequest(url, { json ->
            if (isAdded) adapter.setQuotes(fill(quotes, json))
        }, { error -> if (isAdded) showError(error) })
        // The request carries no tag, so nothing cancels it; an answer after detaching is only
        // ignored.
        App.getInstance().requestQueue.add(request)
    }

    /** The quotes the server answered for, in the category's order, with the server's figures. */
    private fun fill(quotes: List<Quote>, json: JSONArray): List<Quote> {
        // Indexes the answers by symbol; if a symbol appears twice, associateBy keeps the last
        // object.
        val answers = List(json.length()) { json.getJSONObject(it) }.associateBy { it.getString("symbol") }
        // mapNotNull drops quotes the server left out and keeps the category's order whatever
        // order the server used: for five metals with only two answered, the list gets two rows.
        return quotes.mapNotNull { quote ->
            answers[quote.symbol]?.let {
                quote.setPrice(it.getDouble("price"))
                quote.setChange(it.getDouble("change"))
                quote.setChangePercent(it.getDouble("changePercent"))
                quote.setDayHigh(it.getDouble("dayHigh"))
                quote.setDayLow(it.getDouble("dayLow"))
                quote.setExchangeFromSymbol(quote.symbol)
                quote.setContractMonth(it.getString("contractMonth"))
                // The time is stored as it came, in seconds; onBindViewHolder scales it to
                // milliseconds.
                quote.setTimestamp(it.getLong("time"))
                quote
            }
        }
    }

    /**
     * The overview opens with the tapped quote and null as the last argument; ChartFragment
     * overrides this to draw a chart instead.
     */
    protected open fun onQuoteClick(quote: Quote) = ActivityOverview.launch(requireContext(), quote, null)

    protected fun showError(error: VolleyError?) {
        // Only a Volley NetworkError counts as no connection; server errors, parse errors and a
        // null error all get the generic message.
        val message = if (error is NetworkError) R.string.msg_noConnection else R.string.msg_unknownError
        Toast.makeText(requireContext(), getString(message), Toast.LENGTH_LONG).show()
    }

    private inner class QuoteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var quotes: List<Quote> = emptyList()

        /**
         * Swaps the whole list and redraws every row; there is no per-item diffing.
         */
        fun setQuotes(list: List<Quote>) {
            quotes = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = quotes.size

        /**
         * An anonymous holder with no cached views, so onBindViewHolder looks each view up on
         * every bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_quote, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val quote = quotes[position]
            val row = holder.itemView
            row.findViewById<ImageView>(R.id.icon).setImageDrawable(quote.icon)
            row.findViewById<TextView>(R.id.name).text = quote.name
            row.findViewById<TextView>(R.id.price).text = quote.price.toString()
            Quote.QuoteFormatter.showChange(row.context, row.findViewById(R.id.change), quote.change, quote.changePercent)
            // the server gives the time in seconds
            row.findViewById<TextView>(R.id.time).text = Quote.QuoteFormatter.formatRelativeTime(row.context, quote.timestamp * 1000)
            // The listener is set again on each bind, so a recycled row always opens the quote it
            // currently shows.
            row.setOnClickListener { onQuoteClick(quote) }
        }
    }
}
