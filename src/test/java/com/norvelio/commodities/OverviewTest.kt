/*
 * Opens ActivityOverview with a fixed quote and checks the header, the back arrow, the period
 * buttons and their saved choice, the dropping of a stale close answer, the empty chart, the news
 * list and its placeholder, and the error toasts. Most tests start the shared quote server. One
 * builds its own slow server, and one first runs with no server at all. The @After stop handles
 * all of these because it is null-safe.
 */
package com.norvelio.commodities

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import chart.Period
import com.afollestad.materialdialogs.MaterialDialog
import com.github.mikephil.charting.charts.LineChart
import com.norvelio.commodities.activities.ActivityOverview
import com.sun.net.httpserver.HttpServer
import commodity.Quote
import model.CommodityType
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PeriodPrefs
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.Executors
import server.QuoteServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class OverviewTest {
    /**
     * Stays null when a test starts no server, which the null-safe stop in stopServer allows.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    private fun open(type: CommodityType): ActivityOverview {
        // Fixed figures for the header checks; the timestamp is in seconds, like the server's.
        val quote = Quote().apply {
            configureFor(type.key)
            setPrice(71.42); setChange(-0.63); setChangePercent(-0.87); setTimestamp(1797372000L)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityOverview::class.java).putExtra("quote", quote)
        // the window gains focus on a device once shown; the loading dialog waits for it
        return Robolectric.buildActivity(ActivityOverview::class.java, intent).setup().windowFocusChanged(true).get()
    }

    /**
     * Reads the points the overview's chart holds; the tests count them to tell which period was
     * drawn.
     */
    private fun chart(activity: ActivityOverview) = activity.findViewById<LineChart>(R.id.chart)

    @Test
    fun showsTheQuoteWithTitleAndBackArrow() {
        server = startQuoteServer()
        val activity = open(CommodityType.WTI)
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals("Crude Oil WTI", text(R.id.name))
        assertEquals("Crude Oil WTI", text(R.id.toolbarTitle))
        // The price shows as given, 71.42, and the change is printed with its percentage in
        // parentheses.
        assertEquals("71.42", text(R.id.price))
        assertEquals("-0.63 (-0.87%)", text(R.id.change))
        // Expects the seconds timestamp scaled by 1000, the same conversion the list rows use.
        assertEquals(Quote.QuoteFormatter.formatRelativeTime(activity, 1797372000000L), text(R.id.lastUpdate))
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun periodButtonSavesDrawsAndHighlightsAndComesBackOnTheNextOpen() {
        server = startQuoteServer()
        val activity = open(CommodityType.WTI)
        // Nothing is saved yet, so loadPeriod falls back to DAYS_30 and the first draw has 30
        // points.
        idleUntil("the saved period's closes") { chart(activity).points.size == Period.DAYS_30.days }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is MaterialDialog)
        // The latest dialog is the MaterialDialog that shows while loading; it must be closed once
        // the closes are drawn.
        assertFalse(dialog.isShowing)

        activity.findViewById<Button>(R.id.button7d).performClick()
        // A period tap is saved at once, before the new closes arrive.
        assertEquals(Period.DAYS_7, PeriodPrefs.loadPeriod())
        idleUntil("7 closes") { chart(activity).points.size == 7 }
        val buttons = listOf(R.id.button7d, R.id.button1m, R.id.button3m, R.id.button6m).map { activity.findViewById<Button>(it) }
        // Only the tapped button is selected; the other three are cleared.
        assertEquals(listOf(true, false, false, false), buttons.map { it.isSelected })

        val reopened = open(CommodityType.WTI)
        // The period saved above is read on the next open, which selects 7d and loads 7 closes.
        assertTrue(reopened.findViewById<Button>(R.id.button7d).isSelected)
        idleUntil("7 closes again") { chart(reopened).points.size == 7 }
    }

    @Test
    fun aSlowAnswerForAnEarlierPeriodIsNotDrawn() {
        // A server with only /closes, answering days copies of the number days: days=30 gives
        // thirty 30s.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", QuoteServer.PORT), 0).apply {
            // A cached thread pool lets the 30-day answer be sent while the 7-day handler is still
            // sleeping.
            executor = Executors.newCachedThreadPool()
            createContext("/closes") { exchange ->
                val days = exchange.requestURI.query.substringAfter("days=").toInt()
                if (days == 7) Thread.sleep(1000)
                val body = List(days) { days }.joinToString(",", "[", "]").toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val activity = open(CommodityType.WTI)
        activity.findViewById<Button>(R.id.button7d).performClick()
        activity.findViewById<Button>(R.id.button1m).performClick()
        // Waits 1500 ms, past the 1000 ms delay, so the 7-day answer would have come back in that
        // time.
        val end = System.currentTimeMillis() + 1500
        idleUntil("the 7-day answer") { System.currentTimeMillis() > end }
        // Only the later 30-day answer is drawn: 30 points, each 30f.
        assertEquals(List(30) { 30f }, chart(activity).points)
    }

    @Test
    fun noClosesShowTheEmptyView() {
        server = startQuoteServer()
        val activity = open(CommodityType.COPPER)
        // The served data holds no closes for COPPER, and drawPrices answers an empty list by
        // showing ivEmptyView and hiding the chart.
        idleUntil("the empty view") { activity.findViewById<View>(R.id.ivEmptyView).visibility == View.VISIBLE }
    }

    @Test
    fun fiveNewsItemsFillTheListAndFewerShowThePlaceholder() {
        server = startQuoteServer()
        val activity = open(CommodityType.WTI)
        val list = activity.findViewById<RecyclerView>(R.id.newsList)
        idleUntil("the news") { list.adapter!!.itemCount == 5 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.empty_news).visibility)
        // Tapping the first story starts a view intent with that story's https address.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("https://news.example/opec-meeting", shadowOf(activity).nextStartedActivity.dataString)

        val brent = open(CommodityType.BRENT)
        // BRENT has fewer than five stories, so the list stays empty and the placeholder shows
        // instead.
        idleUntil("the placeholder") { brent.findViewById<View>(R.id.empty_news).visibility == View.VISIBLE }
        assertEquals(0, brent.findViewById<RecyclerView>(R.id.newsList).adapter!!.itemCount)
    }

    @Test
    fun networkAndServerErrorsShowTheirMessages() {
        // No server is running yet, so the connection fails and Volley reports a NetworkError,
        // shown as msg_noConnection.
        open(CommodityType.WTI)
        idleUntil("the no-connection toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_noConnection), ShadowToast.getTextOfLatestToast())

        // An empty data folder leaves the server with nothing to serve. Its failures are not
        // NetworkErrors, so msg_unknownError is shown, and the news falls back to its placeholder.
        server = startQuoteServer(Files.createTempDirectory("no-data"))
        val activity = open(CommodityType.WTI)
        val unknown = RuntimeEnvironment.getApplication().getString(R.string.msg_unknownError)
        idleUntil("the unknown-error toast") { ShadowToast.getTextOfLatestToast() == unknown }
        idleUntil("the news placeholder") { activity.findViewById<View>(R.id.empty_news).visibility == View.VISIBLE }
    }
}
