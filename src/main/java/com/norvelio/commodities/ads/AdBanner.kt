package com.norvelio.commodities.ads

import adnetwork.AdView
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import base.BaseActivity

/** A banner for one ad unit, placed in a container unless the user is premium. */
class AdBanner(private val activity: Activity, private val adUnitId: String, private val actions: BaseActivity) {

    fun load(container: FrameLayout, premium: Boolean) {
        container.removeAllViews()
        if (premium) {
            container.visibility = View.GONE
            return
        }
        val adView = AdView(activity, adUnitId)
        container.addView(adView)
        container.visibility = View.VISIBLE
        adView.loadAd()
    }
}
