/*
 * Measures the soft keyboard height with a zero-width, full-height popup that resizes along with
 * the input method. On each global layout it compares the popup's visible frame bottom with the
 * largest bottom seen for the current orientation. The difference goes into the shared
 * MutableIntState that Compose reads. Measuring starts only after init has been called with a
 * view.
 */
package com.jn.compose.launcher.utils

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.compose.runtime.MutableIntState

internal class HeightProvider(activity: Activity, private val keyboardHeight: MutableIntState) : PopupWindow(activity), ViewTreeObserver.OnGlobalLayoutListener {
        private val rootView = View(activity)
        /**
         * Kept per orientation, so after a rotation a landscape frame is never measured against
         * the portrait maximum.
         */
        private var maxHeightVertical = 0
        private var maxHeightHorizontal = 0

        init {
            contentView = rootView
            setBackgroundDrawable(ColorDrawable(0))
            width = 0
            height = WindowManager.LayoutParams.MATCH_PARENT
            // ADJUST_RESIZE with INPUT_METHOD_NEEDED makes the popup shrink when the keyboard
            // opens, which is the change onGlobalLayout measures.
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = INPUT_METHOD_NEEDED
            rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        fun init(anchorView: View) {
            if (!isShowing) {
                // Posting delays the show until the anchor is attached, because showAtLocation
                // needs its window token.
                anchorView.post {
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0)
                }
            }
        }

        override fun onGlobalLayout() {
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            // The orientation is read from the frame: a frame taller than it is wide counts as
            // portrait.
            if (rect.bottom > rect.right) { // Portrait mode
                if (rect.bottom > maxHeightVertical) {
                    maxHeightVertical = rect.bottom
                }
                // Example: with a max bottom of 2400 and an open-keyboard bottom of 1500, the
                // result is 900; once the keyboard closes the bottom is 2400 again and the value
                // is 0.
                keyboardHeight.value =(maxHeightVertical - rect.bottom)
            } else { // Landscape mode
                if (rect.bottom > maxHeightHorizontal) {
                    maxHeightHorizontal = rect.bottom
                }
                keyboardHeight.value =(maxHeightHorizontal - rect.bottom)
            }
        }
    }
