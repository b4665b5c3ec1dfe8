/*
 * Activity base that copies each touch event to onTouchEvent before normal dispatch unless
 * interceptTouchEvent is true.
 */
package com.jn.compose.launcher

import android.view.MotionEvent
import androidx.activity.ComponentActivity

abstract class BaseComposeActivity: ComponentActivity() {

    /**
     * 为false时, Touch事件在正常分发前还会先传递给onTouchEvent
     */
    var interceptTouchEvent = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!interceptTouchEvent) {
            onTouchEvent(ev)
        }
        // onTouchEvent's return value is discarded.
        return super.dispatchTouchEvent(ev)
    }
}
