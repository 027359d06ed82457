// Stand-in for the ad network's SDK (see README): no ads are fetched; a banner is a labelled
// placeholder view and an interstitial is a dialog.
package adnetwork

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

object AdNetwork {
    var initialized = false
        private set

    fun initialize(context: Context) {
        initialized = true
    }
}

class AdView(context: Context, val adUnitId: String) : TextView(context) {
    var isLoaded = false
        private set

    init {
        gravity = Gravity.CENTER
        minHeight = (50 * resources.displayMetrics.density).toInt()
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadAd() {
        isLoaded = true
        text = "Ad"
    }
}

class InterstitialAd private constructor(val adUnitId: String) {

    fun show(activity: Activity) {
        Dialog(activity).apply {
            setContentView(TextView(activity).apply {
                text = "Interstitial ad"
                textSize = 24f
                gravity = Gravity.CENTER
            })
            show()
        }
    }

    companion object {
        /** Hands a loaded interstitial to [onLoaded] on the main thread. */
        fun load(context: Context, adUnitId: String, onLoaded: (InterstitialAd) -> Unit) {
            Handler(Looper.getMainLooper()).post { onLoaded(InterstitialAd(adUnitId)) }
        }
    }
}
