/*
 * Declares a serializable shortcut that ties a command to a mutable screen position.
 */
package com.evlaza.openmp.game.core.domain.model

import androidx.compose.ui.unit.IntOffset
import kotlinx.serialization.Serializable

@Serializable
data class CommandShortcut(
    val command: Command = Command("", "", ""),
    val id: String = command.id,
    var position: Pair<Int, Int> = Pair(0, 0)
) {
    companion object {
        /**
         * Turns position.first into x and position.second into a Compose IntOffset's y.
         */
        fun CommandShortcut.offset() = IntOffset(position.first, position.second)
    }
}
