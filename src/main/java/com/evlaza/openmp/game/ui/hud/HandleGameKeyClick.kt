/*
 * Handles a HUD key press: TAB also toggles the scoreboard, and every key then goes to any game
 * state manager.
 */
package com.evlaza.openmp.game.ui.hud

import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind

internal fun HudViewModel.handleGameKeyClick(key: GameKeybind) {
    if (key == GameKeybind.TAB) {
        toggleShowScoreboard()
    }
    gameStateManager?.onClickGameKey(key)
}
