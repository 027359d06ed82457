/*
 * Shows one commodity quote passed in the launching intent: its name, price, change and relative
 * update time, a price chart for a chosen period, and a list of related news. The period buttons
 * save the choice through PeriodPrefs, rebuild the chart controller, start a new data load and
 * restyle the buttons. Chart prices come back through onPricesLoaded after a remote config fetch
 * completes. News comes back through the NewsView callbacks. One loading dialog is shared:
 * onLoadingStarted shows it, and a price load, a quote error or onStop dismisses it.
 */
package com.norvelio.commodities.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import chart.ChartController
import chart.Period
import com.afollestad.materialdialogs.MaterialDialog
import com.android.volley.NetworkError
import com.android.volley.VolleyError
import com.norvelio.commodities.R
import com.norvelio.commodities.ads.AdBanner
import com.github.mikephil.charting.charts.LineChart
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import consent.ConsentHelper
import databinding.ActivityOverviewBinding
import kotlinx.coroutines.launch
import loaders.ChartDataLoader
import commodity.Quote
import news.NewsAdapter
import news.NewsItem
import news.NewsLinks
import news.QuotePresenter
import prefs.PeriodPrefs
import utils.ViewUtils
import views.QuoteView

class ActivityOverview : BaseActivity(), QuoteView, QuotePresenter.NewsView {

    private lateinit var binding: ActivityOverviewBinding
    private lateinit var quote: Quote
    private lateinit var chartController: ChartController
    private var loadingDialog: MaterialDialog? = null
    private var progressBar: ProgressBar? = null
    private lateinit var newsAdapter: NewsAdapter
    private lateinit var periodButtons: List<Button>

    companion object {
        @JvmStatic
        fun launch(context: Context, quote: Quote, launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(context, ActivityOverview::class.java).apply {
                putExtra("quote", quote)
            }
            launcher?.launch(intent) ?: context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOverviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra ends creation with an exception, so every caller must go through launch
        // or use the same key.
        quote = intent.getParcelableExtra("quote") ?: throw IllegalStateException("Quote not provided")

        // Order matters: setupNewsList must set progressBar and newsAdapter before any news
        // callback, and setupPeriodButtons must fill periodButtons before highlightPeriodButton
        // reads it.
        setupNewsList()
        setupToolbar(quote.name)
        setupPeriodButtons()
        bindQuote(quote)

        // The saved period is read twice; nothing saves in between, so the chart and the
        // highlighted button agree.
        loadChart(PeriodPrefs.loadPeriod())
        highlightPeriodButton(PeriodPrefs.loadPeriod())

        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        // The activity is passed in twice, and results come back through the NewsView callbacks
        // declared on this class.
        QuotePresenter(this, this).apply {
            loadNews(quote)
        }

        // The banner is built and loaded only inside the consent callback, with isPremium() passed
        // on to the load call.
        ConsentHelper.requestConsent(this) {
            val adBanner = AdBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", this)
            val container = findViewById<FrameLayout>(R.id.adContainer)
            adBanner.load(container, isPremium())
        }
    }

    private fun bindQuote(quote: Quote) {
        binding.name.text = quote.name
        binding.price.text = quote.price.toString()
        // timestamp is given in seconds
        binding.lastUpdate.text = Quote.QuoteFormatter.formatRelativeTime(this, quote.timestamp * 1000)
        Quote.QuoteFormatter.showChange(this, binding.change, quote.change, quote.changePercent)
    }

    private fun setupPeriodButtons() {
        // Each button runs the same three steps for its period: save, reload, highlight. The saved
        // value is what onCreate restores next time.
        binding.button7d.setOnClickListener {
            PeriodPrefs.savePeriod(Period.DAYS_7)
            loadChart(Period.DAYS_7)
            highlightPeriodButton(Period.DAYS_7)
        }
        binding.button1m.setOnClickListener {
            PeriodPrefs.savePeriod(Period.DAYS_30)
            loadChart(Period.DAYS_30)
            highlightPeriodButton(Period.DAYS_30)
        }
        binding.button3m.setOnClickListener {
            PeriodPrefs.savePeriod(Period.DAYS_90)
            loadChart(Period.DAYS_90)
            highlightPeriodButton(Period.DAYS_90)
        }
        binding.button6m.setOnClickListener {
            PeriodPrefs.savePeriod(Period.DAYS_180)
            loadChart(Period.DAYS_180)
            highlightPeriodButton(Period.DAYS_180)
        }

        // The list order follows the button layout and is used only by highlightPeriodButton to
        // clear or mark the selection.
        periodButtons = listOf(binding.button7d, binding.button1m, binding.button3m, binding.button6m)
    }

    private fun setupToolbar(title: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        binding.toolbarTitle.text = title
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // supportFinishAfterTransition lets a shared-element return transition play before
        // finishing, if one was set.
        toolbar.setNavigationOnClickListener { supportFinishAfterTransition() }
    }

    private fun setupNewsList() {
        progressBar = findViewById(R.id.progressBarNews)
        binding.newsList.layoutManager = LinearLayoutManager(this)
        binding.newsList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        // A tapped item's link goes through NewsLinks.toUrl and opens with an ACTION_VIEW intent.
        newsAdapter = NewsAdapter { item ->
            val url = NewsLinks.toUrl(item.link)
            val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
            startActivity(intent)
        }
        binding.newsList.adapter = newsAdapter
    }

    override fun onLoadingStarted() = showLoading()
    override fun onNewsLoading() {
        // The non-null assertion relies on setupNewsList having run in onCreate first.
        progressBar!!.visibility = View.VISIBLE
        findViewById<View>(R.id.empty_news).visibility = View.GONE
    }

    override fun onNewsError(error: VolleyError) {
        // INVISIBLE hides the spinner but keeps its layout space, and the empty placeholder takes
        // over the list area.
        if (progressBar != null) progressBar!!.visibility = View.INVISIBLE
        findViewById<View>(R.id.empty_news).visibility = View.VISIBLE
    }

    override fun onQuoteError(error: VolleyError?) {
        // Only a NetworkError gets the no-connection message; any other error, null included, gets
        // the unknown-error message.
        if (error is NetworkError) {
            Toast.makeText(this, resources.getString(R.string.msg_noConnection), Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, resources.getString(R.string.msg_unknownError), Toast.LENGTH_LONG).show()
        }
        hideLoading()
    }

    override fun onNewsLoaded(list: List<NewsItem>) {
        // Lists with fewer than five items are never shown. For example, four items leave the
        // adapter unchanged and show the empty placeholder instead.
        if (list.size >= 5) newsAdapter.setItems(list)
        else findViewById<View>(R.id.empty_news).visibility = View.VISIBLE
        if (progressBar != null) ViewUtils.hide(progressBar!!)
    }

    override fun onPricesLoaded(prices: List<Double>) {
        // Drawing runs in lifecycleScope, so it is cancelled if the activity is destroyed, and the
        // dialog is dismissed only after drawing finishes.
        lifecycleScope.launch {
            chartController.drawPrices(prices)
            hideLoading()
        }
    }

    private fun showLoading() {
        // Once built, the dialog is reused. Without window focus nothing is shown, and on the
        // first call no dialog is even created.
        if (loadingDialog != null) {
            if (hasWindowFocus()) loadingDialog!!.show()
        } else if (hasWindowFocus()) {
            loadingDialog = MaterialDialog.Builder(this)
                .content(R.string.loading_spiner)
                .contentColorRes(R.color.app_color_white)
                .backgroundColorRes(R.color.app_color_grayVeryDark)
                .progress(true, 0)
                .show()
        }
    }

    private fun hideLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog?.dismiss()
    }

    private fun loadChart(period: Period) {
        val chart = findViewById<LineChart>(R.id.chart)
        val empty = findViewById<ImageView>(R.id.ivEmptyView)

        // Each call replaces the controller, so onPricesLoaded always draws into the one built for
        // the latest period.
        chartController = ChartController(this, chart, empty)

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(
            this
        ) {
            // The load starts whether or not the fetch succeeded. Because the listener is bound to
            // this activity, it is removed when the activity stops.
            ChartDataLoader(this, this).load(quote.symbol, period.days)
        }
    }

    override fun onStop() {
        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // stopped activity.
        hideLoading()
        super.onStop()
    }

    private fun highlightPeriodButton(period: Period) {
        // This when is an expression, so it must cover every Period; adding a new value requires a
        // branch here.
        val selectedId = when (period) {
            Period.DAYS_7 -> binding.button7d.id
            Period.DAYS_30 -> binding.button1m.id
            Period.DAYS_90 -> binding.button3m.id
            Period.DAYS_180 -> binding.button6m.id
        }

        // Exactly the matching button is selected and white; every other button is cleared and
        // shown in light gray.
        for (button in periodButtons) {
            val isSelected = button.id == selectedId
            button.isSelected = isSelected
            button.setTextColor(if (isSelected) resources.getColor(R.color.app_color_white)
            else resources.getColor(R.color.app_color_grayLight))
        }
    }
}
