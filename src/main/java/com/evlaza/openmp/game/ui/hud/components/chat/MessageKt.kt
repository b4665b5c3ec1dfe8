/*
 * Formats the current local time as a bracketed, zero-padded 24-hour stamp; for example, 9:05:03
 * pm gives "[21:05:03]".
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import java.util.Calendar
import java.util.Locale

internal fun getCurrentTimeFormatted(): String {
    val cal = Calendar.getInstance()
    val h = cal.get(Calendar.HOUR_OF_DAY)
    val m = cal.get(Calendar.MINUTE)
    val s = cal.get(Calendar.SECOND)
    return String.format(Locale.getDefault(), "[%02d:%02d:%02d]", h, m, s)
}
