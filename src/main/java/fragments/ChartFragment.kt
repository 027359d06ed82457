/*
 * Tablet variant of the quote list: the BasicFragment list and flow, with the category taken from
 * the fragment arguments, and a tap loading closes into a chart beside the list instead of opening
 * the overview. It receives the load's results as the QuoteView that ChartDataLoader reports to.
 */
package fragments

import android.os.Bundle
import android.view.View
import chart.ChartController
import com.android.volley.VolleyError
import com.norvelio.commodities.R
import commodity.Quote
import loaders.ChartDataLoader
import prefs.PeriodPrefs
import views.QuoteView

/** The tablet screen of a category: its quotes, and beside them the chart of the tapped one. */
class ChartFragment : BasicFragment(R.layout.fragment_chart), QuoteView {

    /**
     * Reads the category given to newInstance; a fragment created without those arguments makes
     * requireArguments throw.
     */
    override val category: Int get() = requireArguments().getInt(ARG_CATEGORY)
    private lateinit var chartController: ChartController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built before super.onViewCreated starts loading, so the controller exists before any row
        // can be tapped.
        chartController = ChartController(requireContext(), view.findViewById(R.id.chart), view.findViewById(R.id.ivEmptyView))
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * A new loader per tap, using the period saved for the overview, for example 30 days when none
     * was saved.
     */
    override fun onQuoteClick(quote: Quote) =
        ChartDataLoader(requireContext(), this).load(quote.symbol, PeriodPrefs.loadPeriod().days)

    /**
     * Nothing is shown while loading; the chart keeps its previous closes until the new ones
     * arrive.
     */
    override fun onLoadingStarted() {}

    override fun onPricesLoaded(prices: List<Double>) {
        if (isAdded) chartController.drawPrices(prices)
    }

    override fun onQuoteError(error: VolleyError?) {
        if (isAdded) showError(error)
    }

    companion object {
        /**
         * Uses the key string "period" as it is, only inside this fragment's own arguments.
         */
        private const val ARG_CATEGORY = "period"

        @JvmStatic
        fun newInstance(category: Int) = ChartFragment().apply {
            arguments = Bundle().apply { putInt(ARG_CATEGORY, category) }
        }
    }
}
