/*
 * Bundles the actions the settings UI can trigger; onUpdate takes a transform of the current
 * settings, not a finished value.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

data class GameSettingsCallbacks(
    val onUpdate: ((GameSettings) -> GameSettings) -> Unit,
    val onStartVoiceMove: () -> Unit,
    val onResetVoicePosition: () -> Unit,
    val onStartFireButtonsMove: () -> Unit,
    val onResetFireButtonsPosition: () -> Unit,
    val onResetAll: () -> Unit,
)
