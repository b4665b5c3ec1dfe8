/*
 * Holds one chat line with its color and a timestamp string. The default timestamp is computed
 * when each instance is constructed, and the companion keeps shared status texts.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import androidx.compose.ui.graphics.Color

data class Message(
    val text: String,
    val color: Color,
    val timestamp: String = getCurrentTimeFormatted()
) {
    companion object {
        const val TEXT_THE_SERVER_NOT_RESPONSE_RETRYING =
            "The server didn't respond. Retrying.."
        const val TEXT_CONNECTED_TO = "Connected to"
        const val TEXT_CONNECTING_TO = "Connecting to"
        const val TEXT_SAMP_STARTED= "{FFFFFF}SA-MP {B9C9BF}0.3.7 {FFFFFF}Started"
    }
}
