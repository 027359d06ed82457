/*
 * Fetches news for a quote and reports through NewsView: onNewsLoading first, then either
 * onNewsLoaded with the parsed items or onNewsError.
 */
package news

import android.content.Context
import android.net.Uri
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonArrayRequest
import com.norvelio.commodities.R
import com.norvelio.commodities.core.App
import commodity.Quote

/** Loads the news for a quote's search phrases from the quote server. */
class QuotePresenter(private val context: Context, private val view: NewsView) {

    /**
     * The screen side of a load; every call comes on the main thread, where Volley delivers.
     */
    interface NewsView {
        fun onNewsLoading()
        fun onNewsLoaded(list: List<NewsItem>)
        fun onNewsError(error: VolleyError)
    }

    fun loadNews(quote: Quote) {
        view.onNewsLoading()
        // The quote's search phrases go as one encoded q value.
        val url = context.getString(R.string.server_url) + "/news?q=" + Uri.encode(quote.searchKeywords)
        // Keeps the server's order; an entry missing title, date or link makes getString throw
        // while the list is built.
        val request = JsonArrayRequest(url, { json ->
            view.onNewsLoaded(List(json.length()) {
                val item = json.getJSONObject(it)
                NewsItem(item.getString("title"), item.getString("date"), item.getString("link"))
            })
        }, { error -> view.onNewsError(error) })
        // Not tagged, so an earlier news load is not cancelled by a later one.
        App.getInstance().requestQueue.add(request)
    }
}
