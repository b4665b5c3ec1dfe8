/*
 * Wraps a JnComposeActivity's Compose content in a Box that first lays down a full-size
 * SurfaceView and then draws the caller's content on top. The surface is the activity's own view
 * when getSurfaceView returns one, otherwise a new one, and it is handed to onGameViewUpdate.
 * Touch interception is forwarded to BaseComposeActivity, and a keyboard-height State is fed by
 * HeightProvider.
 */
package com.jn.compose.launcher.utils

import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.jn.compose.launcher.BaseComposeActivity
import com.jn.compose.launcher.JnComposeActivity

fun JnComposeActivity.setContent(content: @Composable  () -> Unit) {
    this.setContent {
        // Box stacks children in order, so the surface sits underneath and content() is drawn over
        // it.
        Box {
            SurfaceView(
                activity = this@setContent
            )
            content()
        }
    }
}

@Composable
private fun SurfaceView(
    activity: JnComposeActivity, modifier: Modifier = Modifier,
) {
    AndroidView(
        factory = { context ->
            // 在 factory 中配置视图（仅执行一次）
            (activity.getSurfaceView() ?: SurfaceView(context)).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // The activity is told about the view only after its layout params are set.
                activity.onGameViewUpdate(this@apply)
            }
        },
        modifier = modifier
    )

}

/**
 * The cast throws ClassCastException if the receiver is not a BaseComposeActivity.
 */
fun JnComposeActivity.interceptTouchEvent(intercept :Boolean){
    (this as BaseComposeActivity).interceptTouchEvent(intercept)
}

@Composable
fun rememberLegacyKeyboardHeight(): State<Int> {
    val activity = LocalActivity.current
    // Throws if no activity is in scope, because LocalActivity is null there.
    val view = activity!!.window.decorView.findViewById<View>(android.R.id.content)

    val keyboardHeight = remember { mutableIntStateOf(0) }
    // Keyed on Unit, so one HeightProvider is created while this stays in composition; it writes
    // straight into keyboardHeight, which reads 0 until the first layout pass.
    LaunchedEffect(key1 = Unit) {
        val heightProvider = HeightProvider(activity, keyboardHeight)
        heightProvider.init(view!!)
    }
    return keyboardHeight
}
