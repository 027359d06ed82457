package com.norvelio.commodities

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.QuoteServer
import java.nio.file.Path
import java.time.Duration

/** The quote server stand-in on the port the app's server_url names, serving [data]. */
fun startQuoteServer(data: Path = Path.of("stubs/server/data")): HttpServer = QuoteServer.start(data, QuoteServer.PORT)

/** Runs the sample-data quote server around each test. */
class QuoteServerRule : ExternalResource() {
    private lateinit var server: HttpServer
    override fun before() { server = startQuoteServer() }
    override fun after() = server.stop(0)
}

/** Runs the main looper, where Volley delivers, until [done] or the time limit. */
fun idleUntil(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

fun drawerLayout(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as DrawerLayout

fun drawerList(activity: Activity) = drawerLayout(activity).getChildAt(1) as ListView

/** Clicks the drawer item at [position], counted from the first item as the app counts. */
fun clickDrawer(activity: Activity, position: Int) {
    val list = drawerList(activity)
    list.performItemClick(View(activity), position + list.headerViewsCount, position.toLong())
    shadowOf(Looper.getMainLooper()).idle()
}

fun View.withText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}
