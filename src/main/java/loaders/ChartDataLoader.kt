package loaders

import android.content.Context
import android.net.Uri
import com.android.volley.toolbox.JsonArrayRequest
import com.norvelio.commodities.R
import com.norvelio.commodities.core.App
import views.QuoteView

/** Loads a symbol's daily closes for the last days from the quote server; a load cancels the view's earlier one. */
class ChartDataLoader(private val context: Context, private val view: QuoteView) {

    fun load(symbol: String, days: Int) {
        view.onLoadingStarted()
        val url = context.getString(R.string.server_url) + "/closes?symbol=" + Uri.encode(symbol) + "&days=" + days
        val request = JsonArrayRequest(url, { json ->
            view.onPricesLoaded(List(json.length()) { json.getDouble(it) })
        }, { error -> view.onQuoteError(error) })
        request.tag = view
        App.getInstance().requestQueue.run { cancelAll(view); add(request) }
    }
}
