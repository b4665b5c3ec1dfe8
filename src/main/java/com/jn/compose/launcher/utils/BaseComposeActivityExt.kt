/*
 * Sets the activity's interceptTouchEvent flag through an extension function on
 * BaseComposeActivity.
 */
package com.jn.compose.launcher.utils

import com.jn.compose.launcher.BaseComposeActivity

fun BaseComposeActivity.interceptTouchEvent(intercept: Boolean) {
    this.interceptTouchEvent = intercept
}
