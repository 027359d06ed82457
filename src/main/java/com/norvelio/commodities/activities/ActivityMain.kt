/*
 * Runs the app's main screen, where the user picks one of five commodity categories and sees its
 * content, with ads and a rating prompt. onCreate builds the toolbar before the drawer, because
 * setupToolbar loads the titles that the drawer items need. It then shows the fragment for the
 * stored category and, once the consent flow finishes, loads the interstitial and banner ads. The
 * category stored in PeriodPrefs sets the toolbar title, the drawer's initial selection and the
 * first fragment, so all three match at startup. Drawer clicks update the stored category, swap
 * the fragment and also start the other-apps, feedback and privacy-policy actions.
 */
package com.norvelio.commodities.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.norvelio.commodities.R
import com.norvelio.commodities.ads.AdBanner
import com.norvelio.commodities.ads.AdInterstitial
import prefs.PeriodPrefs
import drawer.Drawer
import drawer.DrawerBuilder
import model.DividerDrawerItem
import model.PrimaryDrawerItem
import interfaces.IDrawerItem
import interfaces.NameableDrawerItem
import rater.RaterPrefs
import rater.RaterView
import actions.AppActions
import base.BaseActivity
import base.InterstitialHost
import consent.ConsentHelper
import startup.AppInit
import utils.Utils
import utils.ViewUtils
import fragments.BasicFragment
import fragments.ChartFragment

class ActivityMain : BaseActivity(), Drawer.OnDrawerItemClickListener, InterstitialHost {

    /**
     * Assigned in setupDrawer during onCreate and read by onBackPressed to decide whether back
     * closes the drawer.
     */
    private lateinit var drawer: Drawer
    private lateinit var raterContainer: FrameLayout
    /**
     * Holds the category most recently passed to showCategoryFragment.
     */
    private var selectedCategory: Int = 0
    private lateinit var titles: Array<String>
    private lateinit var toolbarTitle: TextView

    private fun setupDrawer(toolbar: Toolbar?, savedInstanceState: Bundle?) {
        // The order of items here fixes the positions that onItemClick branches on: 0-4 are the
        // categories, 5 is the divider, 6 is other apps, 7 is feedback and 8 is the privacy
        // policy. Adding or moving an item shifts every position after it. The initial selection
        // comes from the stored category, so the highlighted item matches the fragment shown in
        // onCreate.
        drawer = DrawerBuilder(this)
            .withActivity(this)
            .withToolbar(toolbar)
            .withDisplayBelowStatusBar(true)
            .withHeader(R.layout.drawer_header)
            .withHeaderDivider(true)
            .withStatusBarColor(resources.getColor(R.color.app_color_black))
            .addDrawerItems(
                PrimaryDrawerItem()
                    .withName(titles[0])
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_energy_oil_wti))
                    .withSelectable(true),
                PrimaryDrawerItem()
                    .withName(titles[1])
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_metals))
                    .withSelectable(true),
                PrimaryDrawerItem()
                    .withName(titles[2])
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_grains_corn))
                    .withSelectable(true),
                PrimaryDrawerItem()
                    .withName(titles[3])
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_livestock_live_catle))
                    .withSelectable(true),
                PrimaryDrawerItem()
                    .withName(titles[4])
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_softs_cotton))
                    .withSelectable(true),
                DividerDrawerItem(),
                PrimaryDrawerItem()
                    .withName(getString(R.string.other_apps))
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_featured_app))
                    .withSelectable(true),
                PrimaryDrawerItem()
                    .withName(getString(R.string.send_feedback))
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_feedback))
                    .withSelectable(true),
                PrimaryDrawerItem()
                    .withName(getString(R.string.prefs_privacy_policy))
                    .withIcon(ContextCompat.getDrawable(this, R.drawable.ic_privacy_policy))
                    .withSelectable(true)
            )
            .withSelectedItemByPosition(PeriodPrefs.getCategory())
            .withOnDrawerItemClickListener(this)
            .withSavedInstance(savedInstanceState)
            .withCloseOnClick(false)
            .build()
    }

    private fun setupToolbar(): Toolbar {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Indexes 0-4 are read here and in setupDrawer, so the titles array needs at least five
        // entries, and the stored category must stay within 0-4 to be a valid index.
        titles = resources.getStringArray(R.array.titles)

        toolbarTitle = findViewById(R.id.title)
        // A stored category of 2, for example, shows titles[2], the same string used as the name
        // of drawer item 2.
        toolbarTitle.text = titles[PeriodPrefs.getCategory()]

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        return toolbar
    }

    /**
     * Both onCreate and the category clicks in onItemClick go through this method. replace removes
     * whatever fragment is in content_frame, so only one category fragment is attached at a time.
     */
    private fun showCategoryFragment(category: Int) {
        val fragment: Fragment
        // Only the tablet fragment receives the category; the phone fragment is created without it.
        if (Utils.isTablet(this)) {
            fragment = ChartFragment.newInstance(category)
        } else {
            fragment = BasicFragment()
        }

        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.content_frame, fragment)
            .commit()
        selectedCategory = category
        // Every category switch, including the first one from onCreate, asks the interstitial to
        // show. On that first call, show runs before the consent callback has called load.
        interstitial.show(isPremium())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInit.init(this)

        setContentView(R.layout.activity_main)
        raterContainer = findViewById(R.id.raterContainer)

        val toolbar = setupToolbar()
        setupDrawer(toolbar, savedInstanceState)
        // A non-null bundle means the activity is being recreated, so recreation does not count as
        // another launch for the rater.
        if (savedInstanceState == null) {
            RaterPrefs.getInstance(this).incrementLaunchCount()
        }
        // This also runs on recreation, so a new fragment instance replaces the one that was
        // restored.
        showCategoryFragment(PeriodPrefs.getCategory())
        window.decorView.setBackgroundColor(Color.TRANSPARENT)

        // Ads are loaded only once the consent flow has finished
        ConsentHelper.requestConsent(this) {
            interstitial.load(isPremium())
            // The activity passes itself as actions, so it serves as the actions object for the
            // banner as well as for the interstitial.
            val bannerAd = AdBanner(
                activity = this,
                adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                actions = this
            )
            val adContainer = findViewById<FrameLayout>(R.id.adContainer)
            bannerAd.load(adContainer, isPremium())
        }

        // The rater is set up right away and does not wait for the consent callback that loads the
        // ads.
        setupRater()
    }

    /**
     * Built on first use, which is the showCategoryFragment call in onCreate.
     */
    private val interstitial: AdInterstitial by lazy {
        AdInterstitial(
            activity = this,
            actions = this
        )
    }

    /**
     * This is the InterstitialHost entry point for other callers, and it uses the same lazily
     * built instance as the category switches.
     */
    override fun showInterstitial() {
        interstitial.show(isPremium())
    }

    /**
     * When the drawer is open, back only closes it; otherwise the activity's normal back handling
     * runs.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen)
            drawer.closeDrawer()
        else
            super.onBackPressed()
    }

    private fun setupRater() {
        val raterPrefs = RaterPrefs.getInstance(this)
        // When the prompt is not due, the container is left unchanged. Each of the three callbacks
        // hides the container before or instead of starting its action.
        if (raterPrefs.shouldShowRater()) {
            val rater = RaterView(this)
            rater.setCallbacks(
                onRateClick = {
                    ViewUtils.hide(raterContainer); AppActions.rateApp(this)
                },
                onFeedbackClick = {
                    ViewUtils.hide(raterContainer); AppActions.sendFeedback(
                    this,
                    getString(R.string.app_name)
                )
                },
                onDismissClick = { ViewUtils.hide(raterContainer) }
            )
            // Clearing first keeps the container to a single rater view if this method runs again.
            raterContainer.removeAllViews()
            raterContainer.addView(rater)
        }
    }

    /**
     * Example: a tap on position 2 sets the toolbar title to that item's name, stores 2 as the
     * category and shows its fragment. A tap on position 5, the divider, matches none of the
     * branches and does nothing.
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long,
        drawerItem: IDrawerItem<*>
    ): Boolean {
        // Positions 0-4 are the commodity categories, 5 is the divider
        if (drawerItem is NameableDrawerItem && position < 5) {
            toolbarTitle.text = drawerItem.name
            PeriodPrefs.setCategory(position)
        }
        // This check is separate from the one above, so the fragment changes even when the item is
        // not a NameableDrawerItem, though the title and stored category then stay unchanged.
        if (position < 5) {
            showCategoryFragment(position)
        }
        if (position == 6) {
            val appActions = AppActions(this)
            appActions.moreApps()
        }
        if (position == 7)
            AppActions.sendFeedback(this, resources.getString(R.string.app_name))
        if (position == 8) {
            // The privacy policy opens in whatever app handles ACTION_VIEW for this URL.
            val startIntent = Intent(Intent.ACTION_VIEW)
            startIntent.data =
                Uri.parse("http://www.developer.example/privacy_policy_commodity.html")
            startActivity(startIntent)
        }
        return false
    }
}
