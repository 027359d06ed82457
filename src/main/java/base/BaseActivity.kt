package base

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import billing.Billing

abstract class BaseActivity : AppCompatActivity() {
    /** True once the premium upgrade is bought; premium users see no ads. */
    fun isPremium(): Boolean = Billing.isPurchased(this, PREMIUM_SKU)

    /** The toolbars hold their own title view, so the action bar's title stays hidden. */
    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    companion object {
        const val PREMIUM_SKU = "premium"
    }
}
