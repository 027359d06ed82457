// Stand-in for the store's billing service (see README): nothing is bought, so every product
// answers unpaid; only a test's own call to setPurchasedForTest changes that.
package billing

import android.content.Context
import androidx.annotation.VisibleForTesting

object Billing {
    private val purchased = mutableSetOf<String>()

    fun isPurchased(context: Context, sku: String): Boolean = sku in purchased

    @VisibleForTesting
    fun setPurchasedForTest(sku: String, bought: Boolean) {
        if (bought) purchased += sku else purchased -= sku
    }
}
