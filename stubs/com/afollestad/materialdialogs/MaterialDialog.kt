// Stand-in for the progress dialog library (see README): a dialog with a spinner and a message.
package com.afollestad.materialdialogs

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat

class MaterialDialog private constructor(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private val progress = ProgressBar(context)
        private val message = TextView(context)
        private val content = LinearLayout(context).apply {
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(progress)
            addView(message)
        }

        fun content(text: Int) = apply { message.setText(text) }
        fun contentColorRes(textColor: Int) = apply { message.setTextColor(ContextCompat.getColor(context, textColor)) }
        fun backgroundColorRes(backgroundColor: Int) = apply { content.setBackgroundColor(ContextCompat.getColor(context, backgroundColor)) }
        fun progress(indeterminate: Boolean, max: Int) = apply { progress.isIndeterminate = indeterminate; progress.max = max }

        /** Builds the dialog and shows it. */
        fun show(): MaterialDialog = MaterialDialog(context).apply {
            setContentView(content)
            // Every dialog here is non-cancelable, whereas the library's builder makes dialogs
            // cancelable unless cancelable(false) is called.
            setCancelable(false)
            show()
        }
    }
}
