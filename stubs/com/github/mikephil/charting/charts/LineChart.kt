// Stand-in for the charting library's line chart (see README): draws the points as one line
// scaled to the view.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    var lineColor: Int
        get() = paint.color
        set(value) { paint.color = value; invalidate() }
    /**
     * The library's chart has no such property: it takes a LineData through setData and also draws
     * axes, which this stub omits.
     */
    var points: List<Float> = emptyList()
        set(value) { field = value; invalidate() }

    override fun onDraw(canvas: Canvas) {
        if (points.size < 2) return
        val min = points.min()
        val range = (points.max() - min).takeIf { it > 0f } ?: 1f
        val stepX = (width - paddingLeft - paddingRight).toFloat() / (points.size - 1)
        val height = (height - paddingTop - paddingBottom).toFloat()
        val path = Path()
        points.forEachIndexed { i, value ->
            val x = paddingLeft + i * stepX
            val y = paddingTop + height * (1 - (value - min) / range)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, paint)
    }
}
