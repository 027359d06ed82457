// Stand-in for the consent form service (see README): it answers at once, on the main thread,
// as for a user who has already answered the form.
package consentform

import android.app.Activity
import android.os.Handler
import android.os.Looper

object ConsentForm {
    fun request(activity: Activity, onAnswered: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (!activity.isFinishing) onAnswered() }
    }
}
