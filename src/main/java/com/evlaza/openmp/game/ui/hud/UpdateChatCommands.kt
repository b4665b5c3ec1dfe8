/*
 * Hands the chat store its commands, then its command shortcuts, through two separate update calls
 * in that order.
 */
package com.evlaza.openmp.game.ui.hud

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.ui.hud.components.chat.ChatStore

internal fun ChatStore.updateCommandsAndShortcuts(commands: List<Command>, shortcuts: List<CommandShortcut>) {
    updateCommands(commands)
    updateCommandsShortcuts(shortcuts)
}
