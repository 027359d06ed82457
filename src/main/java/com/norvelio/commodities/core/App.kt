/*
 * Holds the process-wide Application instance and the one Volley queue that every loader and
 * fragment shares.
 */
package com.norvelio.commodities.core

import android.app.Application
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

class App : Application() {

    /** The one queue every request to the quote server goes through. */
    val requestQueue: RequestQueue by lazy {
        // Built and started on first read only; AppInit reads it early so the cache under
        // cacheDir/volley exists before the first request.
        RequestQueue(DiskBasedCache(File(cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }
    }

    override fun onCreate() {
        super.onCreate()
        // getInstance before this line has run throws UninitializedPropertyAccessException,
        // because the lateinit field is still unset.
        instance = this
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
