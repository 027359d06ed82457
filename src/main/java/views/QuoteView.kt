package views

import com.android.volley.VolleyError

/** A screen that shows a quote's closes as they load. */
interface QuoteView {
    fun onLoadingStarted()
    fun onPricesLoaded(prices: List<Double>)
    fun onQuoteError(error: VolleyError?)
}
