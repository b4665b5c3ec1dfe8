/*
 * Holds one immutable snapshot of HUD state, so each change is made by copying it with new values;
 * only the two stores and the client data have no default and must be passed in.
 */
package com.evlaza.openmp.game.ui.hud

import com.evlaza.openmp.game.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.game.core.domain.model.PlayerAuthState
import com.evlaza.openmp.game.ui.hud.components.chat.ChatStore
import com.evlaza.openmp.game.ui.hud.components.chat.Message
import com.evlaza.openmp.game.ui.hud.components.edit_object.EditObjectStore
import com.evlaza.openmp.game.ui.hud.components.settings.GameSettings
import com.evlaza.openmp.game.ui.hud.components.speedometer.SpeedometerState
import com.jn.compose.launcher.models.Dialog
import com.jn.compose.launcher.models.Player

/**
 * A newly built state starts with the loading content shown, unpaused and not authenticated, with
 * no dialog, no rejection, a wanted level of zero and empty chat and player lists, while the
 * scoreboard, settings and game keys start hidden.
 */
data class HudUiState(
    val showLoadingContent: Boolean = true,
    val chatStore: ChatStore,
    val editObjectStore: EditObjectStore,
    val chatMessages: List<Message> = listOf(),
    val dialog: Dialog? = null,
    val clientData: GameFileDatasource.ClientData,
    val showGameKeys: Boolean = false,
    val textDrawSelect: Boolean = false,
    val isPaused: Boolean = false,
    val playerAuthState: PlayerAuthState = PlayerAuthState.NotAuthenticated,
    val players: List<Player> = listOf(),
    val showScoreboard: Boolean = false,
    val currentWantedLevel: Int = 0,
    val speedometer: SpeedometerState = SpeedometerState(),
    val settings: GameSettings = GameSettings(),
    val showSettings: Boolean = false,
    val voiceMoveMode: Boolean = false,
    val fireMoveMode: Boolean = false,
    val connectionRejected: ConnectionRejected? = null,
)

/**
 * The server's refusal of the connection, shown over the loading screen.
 */
data class ConnectionRejected(val title: String, val message: String)
