package com.evlaza.openmp.game.ui.hud

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut

/**
 * Pairs both lists unchanged, in the shape updateChatCommandsAndShortcuts destructures.
 */
internal fun combineCommandsAndShortcuts(
    commands: List<Command>,
    shortcuts: List<CommandShortcut>
) = commands to shortcuts
