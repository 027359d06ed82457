/*
 * A rating prompt built in code: a question on a black background above a row of three buttons.
 * setCallbacks attaches the actions; until it is called, the buttons do nothing.
 */
package rater

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norvelio.commodities.R

/** Asks for a rating, with rate, feedback and not-now buttons. */
class RaterView(context: Context) : LinearLayout(context) {
    /**
     * The buttons are declared above the init block, so they exist by the time init adds them to
     * the row.
     */
    private val rate = button(R.string.rater_rate)
    private val feedback = button(R.string.rater_feedback)
    private val dismiss = button(R.string.rater_dismiss)

    init {
        orientation = VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_black))
        // Converts 12 dp to pixels: at xhdpi, with density 2, the padding is 24 px.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(TextView(context).apply {
            setText(R.string.rater_question)
            setTextColor(ContextCompat.getColor(context, R.color.app_color_white))
        })
        // The inner LinearLayout keeps its default horizontal orientation, so the three buttons
        // sit side by side.
        addView(LinearLayout(context).apply {
            addView(rate); addView(feedback); addView(dismiss)
        })
    }

    private fun button(text: Int) = Button(context).apply { setText(text) }

    /**
     * Each call replaces the buttons' earlier listeners.
     */
    fun setCallbacks(onRateClick: () -> Unit, onFeedbackClick: () -> Unit, onDismissClick: () -> Unit) {
        rate.setOnClickListener { onRateClick() }
        feedback.setOnClickListener { onFeedbackClick() }
        dismiss.setOnClickListener { onDismissClick() }
    }
}
