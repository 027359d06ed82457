/*
 * Lists every quoted commodity with its drawer category, and finds the ones that belong to a
 * category.
 */
package model

/** Every commodity the app quotes, with its drawer category (0-4). */
enum class CommodityType(val category: Int) {
    WTI(0), BRENT(0), GAS(0), HEATING_OIL(0), RBOB(0),
    COPPER(1), GOLD(1), PLATINUM(1), PALLADIUM(1), SILVER(1),
    WHEAT(2), CORN(2), OATS(2), RICE(2), SOY_MEAL(2), SOY_OIL(2), SOY_BEAN(2),
    CATTLE_FEEDER(3), CATTLE_LIVE(3), LEAN_HOGS(3),
    COCOA(4), COFFEE(4), COTTON(4), LUMBER(4), ORANGE_JUCE(4), SUGAR(4);

    /**
     * The key passed to Quote.configureFor is simply the constant's name.
     */
    val key: String get() = name

    companion object {
        @JvmStatic
        fun ofCategory(category: Int) = values().filter { it.category == category }
    }
}
