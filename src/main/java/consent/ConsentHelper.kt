package consent

import android.app.Activity
import consentform.ConsentForm

/** Asks for ad consent, then runs [onReady] once the consent form service has answered. */
object ConsentHelper {
    @JvmStatic
    fun requestConsent(activity: Activity, onReady: () -> Unit) {
        ConsentForm.request(activity, onReady)
    }
}
