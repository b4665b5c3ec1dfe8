/*
 * Applies a new GameSettings by storing it in the UI state, then pushing its HUD style, chat
 * options and native settings to their owners.
 */
package com.evlaza.openmp.game.ui.hud

import com.evlaza.openmp.game.ui.hud.components.settings.GameSettings
import kotlinx.coroutines.flow.update

internal fun HudViewModel.applyGameSettings(settings: GameSettings) {
    // The stored copy is updated first, so UI state reflects the settings even if a later step
    // throws.
    _uiState.update { it.copy(settings = settings) }

    HudStyle.set(settings.hudStyle)
    chatStore.setFontSize(settings.chatFontSize)
    chatStore.setMaxLines(settings.chatMaxLines)
    chatStore.setDateAndTimeInChat(settings.chatTimestamp)
    chatStore.setStyle(settings.chatStyle)
    applyNativeSettings(settings)
}
