// Stand-in for the remote-config service (see README): it holds no values; its fetch completes
// on the main thread a moment after the call, as a fetch with nothing new would.
package com.google.firebase.remoteconfig

import android.app.Activity
import android.os.Handler
import android.os.Looper

class FirebaseRemoteConfig private constructor() {

    /** Fetches and activates the config. */
    fun fetchAndActivate() = Fetch()

    class Fetch internal constructor() {
        /** Runs [onComplete] on the main thread once the fetch is done, unless [activity] has finished. */
        fun addOnCompleteListener(activity: Activity, onComplete: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed({ if (!activity.isFinishing) onComplete() }, FETCH_MILLIS)
        }
    }

    companion object {
        private const val FETCH_MILLIS = 100L
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
