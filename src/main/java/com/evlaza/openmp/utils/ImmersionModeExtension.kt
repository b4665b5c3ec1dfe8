/*
 * Window extensions for edge-to-edge full screen. enableImmersiveMode lets content draw behind the
 * system bars and the display cutout, and then hides the bars. restoreImmersiveMode only hides the
 * bars again and leaves the layout settings as they are.
 */
package com.evlaza.openmp.utils

import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun Window.enableImmersiveMode() {
    WindowCompat.setDecorFitsSystemWindows(this, false)

    allowDrawingInDisplayCutout()
    hideSystemBars()
}

fun Window.restoreImmersiveMode() {
    hideSystemBars()
}

private fun Window.allowDrawingInDisplayCutout() {
    // Cutout modes exist only from API 28 (P), so older devices keep their default behavior.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

    // The attributes are assigned back so that the window applies the changed layout parameters.
    attributes = attributes.apply {
        // ALWAYS needs API 30 (R), so API 28–29 use SHORT_EDGES instead.
        layoutInDisplayCutoutMode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            } else {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
    }
}

private fun Window.hideSystemBars() {
    WindowInsetsControllerCompat(this, decorView).apply {
        // Hidden bars show up briefly after a swipe from the screen edge and then hide again.
        systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}
