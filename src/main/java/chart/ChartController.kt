package chart

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.norvelio.commodities.R

/** Draws closes on the chart as one line; no closes show the empty view in its place. */
class ChartController(private val context: Context, private val chart: LineChart, private val emptyView: ImageView) {

    fun drawPrices(prices: List<Double>) {
        val empty = prices.isEmpty()
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        chart.visibility = if (empty) View.INVISIBLE else View.VISIBLE
        chart.lineColor = ContextCompat.getColor(context, R.color.app_color_accent)
        chart.points = prices.map { it.toFloat() }
    }
}
