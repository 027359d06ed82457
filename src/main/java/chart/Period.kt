/*
 * Chart periods, each holding how many days of closes to load.
 */
package chart

enum class Period(val days: Int) {
    DAYS_7(7), DAYS_30(30), DAYS_90(90), DAYS_180(180)
}
