package startup

import adnetwork.AdNetwork
import android.app.Activity
import com.norvelio.commodities.core.App

/** App-wide set-up, run by the launcher activity before anything else. */
object AppInit {
    fun init(activity: Activity) {
        AdNetwork.initialize(activity.applicationContext)
        App.getInstance().requestQueue
    }
}
