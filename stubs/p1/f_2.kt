// Stand-in for the progress dialog library (see README): a dialog with a spinner and a message,
// built as f_2.d_2(context).e(text).i(textColour).b(background).k(indeterminate, max).l().
package p1

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

class f_2 private constructor(context: Context) : Dialog(context) {

    class Builder internal constructor(private val context: Context) {
        private val progress = ProgressBar(context)
        private val message = TextView(context)
        private val content = LinearLayout(context).apply {
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(progress)
            addView(message)
        }

        fun e(text: Int) = apply { message.setText(text) }
        fun i(textColor: Int) = apply { message.setTextColor(ContextCompat.getColor(context, textColor)) }
        fun b(backgroundColor: Int) = apply { content.setBackgroundColor(ContextCompat.getColor(context, backgroundColor)) }
        fun k(indeterminate: Boolean, max: Int) = apply { progress.isIndeterminate = indeterminate; progress.max = max }

        /** Builds the dialog and shows it. */
        fun l(): f_2 = f_2(context).apply {
            setContentView(content)
            setCancelable(false)
            show()
        }
    }

    companion object {
        @JvmStatic
        fun d_2(context: Context) = Builder(context)
    }
}
