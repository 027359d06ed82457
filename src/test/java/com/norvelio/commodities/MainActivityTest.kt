/*
 * Drives ActivityMain under Robolectric against a local quote server: the saved category and
 * drawer at start, category switching, the other drawer entries, back handling, the rater prompt,
 * and ads with and without premium. Each test launches fresh activities and reads the saved
 * category back through PeriodPrefs.
 */
package com.norvelio.commodities

import adnetwork.AdView
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import billing.Billing
import com.norvelio.commodities.activities.ActivityMain
import fragments.BasicFragment
import interfaces.NameableDrawerItem
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PeriodPrefs
import rater.RaterPrefs

/**
 * The QuoteServerRule field serves the app's requests for every test; premium is cleared after
 * each one.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val server = QuoteServerRule()

    /**
     * Resets premium after each test, so only the ads test's second half runs as premium.
     */
    @After
    fun notPremium() = Billing.setPurchasedForTest(BaseActivity.PREMIUM_SKU, false)

    private fun launch() = Robolectric.buildActivity(ActivityMain::class.java).setup().get()

    private fun title(activity: ActivityMain) = activity.findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun startShowsTheSavedCategoryAndTheDrawer() {
        // Saved before launch, so the activity starts on category 1 and shows Metals.
        PeriodPrefs.setCategory(1)
        val activity = launch()
        assertEquals("Metals", title(activity))
        val list = drawerList(activity)
        // Header views are skipped by offsetting the adapter positions. The entry that is not a
        // NameableDrawerItem shows as null at position 5.
        val names = (0 until list.adapter.count - list.headerViewsCount).map {
            (list.adapter.getItem(it + list.headerViewsCount) as? NameableDrawerItem)?.name
        }
        assertEquals(listOf("Energy", "Metals", "Grains", "Livestock", "Softs", null,
            "Other apps", "Send feedback", "Privacy policy"), names)
        val quotes = activity.findViewById<RecyclerView>(R.id.quoteList)
        // Metals holds five commodities in CommodityType, so five rows mean every symbol was
        // answered.
        idleUntil("the metals quotes") { quotes.adapter!!.itemCount == 5 }
    }

    @Test
    fun categoryClickSavesRetitlesAndSwapsTheScreen() {
        val activity = launch()
        val before = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
        // Position 2 is Grains in the list above.
        clickDrawer(activity, 2)
        assertEquals("Grains", title(activity))
        assertEquals(2, PeriodPrefs.getCategory())
        val after = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
        assertTrue(after is BasicFragment)
        // A switch puts in a new fragment instance instead of reloading the old one.
        assertNotSame(before, after)
    }

    @Test
    fun otherAppsFeedbackAndPrivacyStartTheirIntents() {
        val activity = launch()
        // Positions 6 to 8 are Other apps, Send feedback and Privacy policy; each should start
        // exactly one activity.
        clickDrawer(activity, 6)
        assertEquals("market://search?q=pub:Norvelio", shadowOf(activity).nextStartedActivity.dataString)
        clickDrawer(activity, 7)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Commodities", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        clickDrawer(activity, 8)
        assertEquals("http://www.developer.example/privacy_policy_commodity.html",
            shadowOf(activity).nextStartedActivity.dataString)
        // None of these entries is a category, so the saved category stays at getCategory's
        // default 0.
        assertEquals(0, PeriodPrefs.getCategory())
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        val activity = launch()
        val drawer = drawerLayout(activity)
        drawer.openDrawer(GravityCompat.START, false)
        // The first back only closes the drawer; the second one finishes the activity.
        activity.onBackPressed()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun raterShowsAfterEnoughLaunchesAndEachButtonHidesIt() {
        // On a fresh launch the counter is below the threshold, so no rater view is added.
        assertEquals(0, launch().findViewById<FrameLayout>(R.id.raterContainer).childCount)
        // Adds LAUNCHES_BEFORE_RATER increments, enough for shouldShowRater to hold on later
        // launches.
        repeat(RaterPrefs.LAUNCHES_BEFORE_RATER) { RaterPrefs.getInstance(RuntimeEnvironment.getApplication()).incrementLaunchCount() }
        // Each button gets a fresh activity. Rate starts a view intent, Feedback a sendto intent,
        // and Not now starts nothing, so the safe call yields a null action.
        for ((button, action) in listOf("Rate" to Intent.ACTION_VIEW, "Feedback" to Intent.ACTION_SENDTO, "Not now" to null)) {
            val activity = launch()
            val container = activity.findViewById<FrameLayout>(R.id.raterContainer)
            container.withText(button)!!.performClick()
            assertEquals(FrameLayout.GONE, container.visibility)
            assertEquals(action, shadowOf(activity).nextStartedActivity?.action)
        }
    }

    @Test
    fun adsLoadAfterConsentShowOnCategorySwitchAndSkipPremium() {
        val activity = launch()
        // Idling the main looper lets the consent callback and the ad loads run before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        val banner = activity.findViewById<FrameLayout>(R.id.adContainer).getChildAt(0) as AdView
        assertTrue(banner.isLoaded)
        // Launching shows no interstitial; only a category switch does.
        assertNull(ShadowDialog.getLatestDialog())
        clickDrawer(activity, 3)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // After the first interstitial is dismissed, AdInterstitial.show starts another load; the
        // idle lets it finish before showInterstitial is called directly.
        shadowOf(Looper.getMainLooper()).idle()
        activity.showInterstitial()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Clears the recorded dialogs, so the premium check below cannot see the earlier
        // interstitial.
        ShadowDialog.reset()

        Billing.setPurchasedForTest(BaseActivity.PREMIUM_SKU, true)
        val premium = launch()
        shadowOf(Looper.getMainLooper()).idle()
        val container = premium.findViewById<FrameLayout>(R.id.adContainer)
        // For premium users, AdBanner.load empties the container and hides it, and AdInterstitial
        // returns before loading or showing.
        assertEquals(0, container.childCount)
        assertEquals(FrameLayout.GONE, container.visibility)
        clickDrawer(premium, 3)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
