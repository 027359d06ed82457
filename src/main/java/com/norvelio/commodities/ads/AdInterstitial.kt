package com.norvelio.commodities.ads

import adnetwork.InterstitialAd
import android.app.Activity
import base.BaseActivity

/** Keeps one interstitial loaded and shows it on request, unless the user is premium. */
class AdInterstitial(private val activity: Activity, private val actions: BaseActivity) {
    private var ad: InterstitialAd? = null

    fun load(premium: Boolean) {
        if (premium || ad != null) return
        InterstitialAd.load(activity, AD_UNIT_ID) { ad = it }
    }

    fun show(premium: Boolean) {
        if (premium) return
        val loaded = ad ?: return
        ad = null
        loaded.show(actions)
        load(premium)
    }

    companion object {
        const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }
}
