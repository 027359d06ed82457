/*
 * Starts the quote server from a data folder, launches the app's launcher activity under
 * Robolectric, and prints the toolbar title, the drawer's item names and each quote row's texts.
 * In native graphics mode it also saves a PNG of the whole window. The server is stopped in a
 * finally block, so a failed launch does not leave the port taken.
 */
package com.norvelio.commodities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import interfaces.NameableDrawerItem
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Path

/** Starts the app as a user would and prints what it shows; not a test (Surefire skips the name), see README. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRunner {
    @Test
    fun launch() {
        // The folder comes from the "data" system property and defaults to stubs/server/data.
        val server = startQuoteServer(Path.of(System.getProperty("data", "stubs/server/data")))
        try {
            val context = RuntimeEnvironment.getApplication()
            // Uses whatever activity the manifest marks as launcher instead of naming one.
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
                .asSubclass(android.app.Activity::class.java), intent).setup().get()
            val quotes = activity.findViewById<RecyclerView>(R.id.quoteList)
            // Waits until the quote list holds rows, so the quotes have arrived before anything is
            // printed.
            idleUntil("the quotes") { quotes.adapter!!.itemCount > 0 }

            println("Toolbar: " + activity.findViewById<TextView>(R.id.title).text)
            val drawer = drawerList(activity).adapter
            // Drawer entries that are not NameableDrawerItem are left out of the printout.
            println("Drawer: " + (0 until drawer.count).mapNotNull { (drawer.getItem(it) as? NameableDrawerItem)?.name })
            for (i in 0 until quotes.childCount) println("Quote: " + texts(quotes.getChildAt(i)).joinToString(" | "))

            // Drawing a view into a bitmap only yields real pixels in Robolectric's native
            // graphics mode, so the screenshot is skipped otherwise.
            if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val png = File("target/screenshots/ActivityMain.png").absoluteFile
                png.parentFile.mkdirs()
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: $png")
            }
        } finally {
            server.stop(0)
        }
    }

    /**
     * Collects texts depth first in child order; Buttons count because they are TextViews, and
     * other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
