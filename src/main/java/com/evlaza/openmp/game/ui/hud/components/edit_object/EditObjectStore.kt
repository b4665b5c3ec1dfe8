/*
 * Holds the editor's visibility as a read-only StateFlow for the composable and relays actions to
 * GameStateManager.sendEditObjectAction. setGameStateManager must run before onClick, onSave or
 * onExit, because the lateinit field throws if it is read unset.
 */
package com.evlaza.openmp.game.ui.hud.components.edit_object

import com.evlaza.openmp.game.manager.GameStateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditObjectStore {
    private val _isShow = MutableStateFlow(false);
    val isShow = _isShow.asStateFlow();

    fun show(value: Boolean) {
        _isShow.value = value;
    }

    private lateinit var gameStateManager: GameStateManager;

    fun setGameStateManager(gameStateManager: GameStateManager) {
        this.gameStateManager = gameStateManager;
    }

    fun onClick(button: EditObjectButton, isRight: Boolean) {
        // button.name is the constant's identifier, for example "ROT_Y", so renaming a constant
        // changes what the game receives.
        gameStateManager.sendEditObjectAction(button.name, isRight);
    }

    fun onSave() {
        gameStateManager.sendEditObjectAction("SAVE", false);
    }

    // Exit also hides the editor.
    fun onExit() {
        gameStateManager.sendEditObjectAction("EXIT", false);
        show(false);
    }
}
