package com.evlaza.openmp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): `mvn -B test -Dtest=LauncherStart [-Dgame.files=DIR]`. Starts the
 * launcher with the stand-in servers (see LauncherRun), copies DIR, if given, into the app's
 * external files dir first, lets the splash finish, prints the screen reached and its texts and
 * saves a screenshot to target/launcher-start.png. The served game files are written to
 * target/launcher-www/app/game-files, so `-Dgame.files=target/launcher-www/app/game-files` starts
 * with a healthy installed game. Not part of the normal suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land")
class LauncherStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val www = File("target/launcher-www").apply { deleteRecursively() }
        LauncherRun(www).use { launcher ->
            System.getProperty("game.files")?.let { File(it).copyRecursively(launcher.gameDir, overwrite = true) }
            val screen = launcher.start(compose)
            // Two more seconds, so that the screen shows what it fetched.
            repeat(20) { launcher.step(compose) }
            println("Screen reached: $screen")
            println("Texts on it: ${launcher.texts(compose).joinToString(" | ")}")
            launcher.scenario.onActivity { activity ->
                val screen = activity.window.decorView
                val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Every window, the activity's and its dialogs', each drawn where it stands.
                windows().forEach { view ->
                    val at = IntArray(2).also { view.getLocationOnScreen(it) }
                    canvas.save()
                    canvas.translate(at[0].toFloat(), at[1].toFloat())
                    view.draw(canvas)
                    canvas.restore()
                }
                File("target/launcher-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot: target/launcher-start.png")
        }
    }

    /** The root views of all windows, bottom first (the framework's own list; it has no public accessor). */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val names = global.javaClass.getMethod("getViewRootNames").invoke(global) as Array<*>
        return names.map { global.javaClass.getMethod("getRootView", String::class.java).invoke(global, it) as View }
    }
}
