/*
 * Finds the launcher activity through the package manager, builds it with Robolectric and runs the
 * main looper. It then prints where it forwarded, its title and the texts of every visible view,
 * and draws its window into a PNG. Native graphics mode makes the drawing real, and the qualifiers
 * set the screen size the layout gets.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command of the README (not part of the test run): starts the app from the manifest's
 * launcher activity, prints the texts its first screen shows and saves a screenshot to
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws when the manifest names no launcher activity.
        val info = context.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, launcher.setClassName(context, info.name)).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A screen that forwards at start is reported as launcher -> next, but the texts and
        // screenshot are still those of the launcher screen.
        val started = shadowOf(activity).nextStartedActivity
        println("Started: ${info.name}" + (started?.let { " -> ${it.component?.className}" } ?: ""))
        println("Title: ${activity.title}")
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }
        // Both sides are at least 1 because createBitmap rejects the zero size of a decor view
        // that was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    /**
     * Hidden views drop out with their children. A TextView gives its text and hint joined,
     * skipping empties: text empty with hint Email gives Email, and both empty gives nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(listOf(view.text, view.hint).filter { !it.isNullOrEmpty() }.joinToString(" / "))
            .filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
