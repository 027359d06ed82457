/*
 * Starts screens outside the app: a store search for the maker's apps, this package's store page
 * for a rating, and an email draft for feedback. Each method builds one intent and hands it
 * straight to startActivity.
 */
package actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.norvelio.commodities.R

class AppActions(private val context: Context) {

    /** Opens the maker's page in the store. */
    fun moreApps() = view(context, "market://search?q=pub:" + context.getString(R.string.store_developer))

    companion object {
        @JvmStatic
        fun rateApp(context: Context) = view(context, "market://details?id=" + context.packageName)

        @JvmStatic
        fun sendFeedback(context: Context, appName: String) {
            // The mail address comes from resources and the subject is the app name the caller
            // passes, so the test expects "Commodities" there.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, appName)
            context.startActivity(intent)
        }

        private fun view(context: Context, uri: String) =
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }
}
