package base

/** A screen that other code can ask to show an interstitial ad. */
interface InterstitialHost {
    fun showInterstitial()
}
