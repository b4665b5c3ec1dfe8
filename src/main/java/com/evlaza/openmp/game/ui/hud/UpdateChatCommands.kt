package com.evlaza.openmp.game.ui.hud

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut

internal fun HudViewModel.updateChatCommands(pair: Pair<List<Command>, List<CommandShortcut>>) {
    // Pair order matches combineCommandsAndShortcuts: first commands, then shortcuts.
    val (commands, shortcuts) = pair
    chatStore.updateCommands(commands)
    chatStore.updateCommandsShortcuts(shortcuts)
}
