/*
 * Robolectric tests run the main activity against the local quote server, which the rule starts
 * before and stops after every test. They check the list rows, the tap that passes a quote to the
 * overview, and the chart beside the list on a wide screen. Other tests call Quote directly:
 * configureFor, the exchange taken from a symbol's suffix, and a parcel round trip.
 */
package com.norvelio.commodities

import android.os.Parcel
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.norvelio.commodities.activities.ActivityMain
import com.norvelio.commodities.activities.ActivityOverview
import commodity.Quote
import fragments.ChartFragment
import model.CommodityType
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.PeriodPrefs

@RunWith(RobolectricTestRunner::class)
class QuotesTest {
    /**
     * JUnit applies rules only from public members, so the annotation goes on the property's
     * getter; without the get: target the rule would not be applied.
     */
    @get:Rule
    val server = QuoteServerRule()

    /**
     * Quotes arrive through the main looper, so this idles the looper until the adapter holds five
     * items before any row is read; idleUntil fails after ten seconds.
     */
    private fun launchWithQuotes(): Pair<ActivityMain, RecyclerView> {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.quoteList)
        idleUntil("the energy quotes") { list.adapter!!.itemCount == 5 }
        return activity to list
    }

    @Test
    fun rowsShowTheServersQuotesAndATapOpensTheOverview() {
        val (activity, list) = launchWithQuotes()
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        fun text(id: Int) = row.findViewById<TextView>(id)
        assertEquals("Crude Oil WTI", text(R.id.name).text.toString())
        assertEquals("71.42", text(R.id.price).text.toString())
        assertEquals("-0.63 (-0.87%)", text(R.id.change).text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.app_color_red), text(R.id.change).currentTextColor)
        // The expected time goes through the same formatter instead of fixed text, because a
        // relative time depends on the clock when the test runs.
        assertEquals(Quote.QuoteFormatter.formatRelativeTime(activity, 1797372000000L), text(R.id.time).text.toString())
        val gas = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.change)
        // The third row shows a rise, so its change carries an explicit plus sign.
        assertEquals("+0.087 (2.62%)", gas.text.toString())

        row.performClick()
        // Robolectric records the started intent instead of launching the activity, so the test
        // can read the intent's target and extras.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivityOverview::class.java.name, intent.component!!.className)
        val quote = intent.getParcelableExtra<Quote>("quote")!!
        assertEquals("CL*.NYM", quote.symbol)
        assertEquals(71.42, quote.price, 0.0)
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp")
    fun tabletDrawsTheTappedQuotesChartBesideTheList() {
        val (activity, list) = launchWithQuotes()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content_frame) is ChartFragment)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val chart = activity.findViewById<LineChart>(R.id.chart)
        // Closes load asynchronously, so the chart counts as drawn once it holds one point per day
        // of the saved period.
        idleUntil("the WTI chart") { chart.points.size == PeriodPrefs.loadPeriod().days }
    }

    @Test
    fun configureForSetsEachTypeAndFallsBackForAnUnknownKey() {
        for (type in CommodityType.values()) {
            val quote = Quote().apply { configureFor(type.key) }
            assertEquals(type.key, quote.typeKey)
            assertNotEquals("-", quote.name)
            // Kotlin's split keeps empty parts, so two parts means the keywords hold exactly one
            // star.
            assertEquals(2, quote.searchKeywords.split("*").size)
        }
        val unknown = Quote().apply { configureFor("UNKNOWN") }
        assertEquals("EMPTY", unknown.typeKey)
        assertEquals("-", unknown.symbol)
        assertEquals("", unknown.searchKeywords)
    }

    @Test
    fun exchangeComesFromTheSymbolsSuffix() {
        val field = Quote::class.java.getDeclaredField("exchange").apply { isAccessible = true }
        val expected = mapOf("CL*.NYM" to "NYMEX", "GC*.CMX" to "COMEX", "ZC*.CBT" to "CBOT",
            "LE*.CME" to "CME", "SB*.NYB" to "NYBOT", "XX*.LME" to "-", "" to "-")
        for ((symbol, exchange) in expected) {
            val quote = Quote().apply { setExchangeFromSymbol(symbol) }
            // The symbol doubles as the failure message. An unknown suffix or an empty symbol
            // gives "-".
            assertEquals(symbol, exchange, field.get(quote))
        }
    }

    @Test
    fun parcelRoundTripKeepsEveryParceledField() {
        val quote = Quote().apply {
            configureFor(CommodityType.GOLD.key)
            setExchangeFromSymbol(symbol)
            setPrice(2651.4); setChange(12.3); setChangePercent(0.47)
            setDayHigh(2660.0); setDayLow(2630.5); setContractMonth("G27"); setTimestamp(1797372000L)
        }
        val bytes = marshall(quote)
        val copy = Parcel.obtain().run {
            // unmarshall leaves the position at the end, so setDataPosition(0) is needed before
            // CREATOR reads the fields back.
            unmarshall(bytes, 0, bytes.size); setDataPosition(0); Quote.CREATOR.createFromParcel(this)
        }
        // Writing the copy again and getting equal bytes shows that every field written to the
        // parcel survived, without naming each one.
        assertArrayEquals(bytes, marshall(copy))
        assertEquals("Gold", copy.name)
        assertEquals(null, copy.icon)
    }

    private fun marshall(quote: Quote): ByteArray = Parcel.obtain().run { quote.writeToParcel(this, 0); marshall() }
}
