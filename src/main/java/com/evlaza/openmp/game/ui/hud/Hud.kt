/*
 * Draws the in-game HUD from the single state flow of `HudViewModel`, stacking chat, the styled
 * passive HUD, key buttons, the speedometer, dialogs, the scoreboard, the loading screen, the
 * settings panel and the move overlays in one full-screen `Box`. Each child gets a slice of that
 * state and sends user actions back as calls on the view model. Touch interception and the Back
 * handler are set up before the pause check, so they stay active while nothing else is shown.
 */
package com.evlaza.openmp.game.ui.hud

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evlaza.openmp.game.activity.JnActivity
import com.evlaza.openmp.game.ui.hud.components.chat.Chat
import com.evlaza.openmp.game.ui.hud.components.dialog.GameDialog
import com.evlaza.openmp.game.ui.hud.components.dialog.Scoreboard
import com.evlaza.openmp.game.ui.hud.components.edit_object.EditObject
import com.evlaza.openmp.game.ui.hud.components.interaction.InteractionPromptButton
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ChipTone
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybindButtons
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ActionChip
import com.evlaza.openmp.game.ui.hud.components.loading.LoadingHud
import com.evlaza.openmp.game.ui.hud.components.neon.MinimalHud
import com.evlaza.openmp.game.ui.hud.components.neon.NeonHud
import com.evlaza.openmp.game.ui.hud.components.settings.FireButtonsMoveOverlay
import com.evlaza.openmp.game.ui.hud.components.settings.GameSettingsCallbacks
import com.evlaza.openmp.game.ui.hud.components.settings.GameSettingsPanel
import com.evlaza.openmp.game.ui.hud.components.settings.VoiceMoveOverlay
import com.evlaza.openmp.game.ui.hud.components.speedometer.Speedometer
import com.jn.compose.launcher.utils.interceptTouchEvent
import kotlinx.collections.immutable.toPersistentList
import org.koin.compose.koinInject

/**
 * Top-level in-game HUD. Nothing is shown while the game is paused.
 */
@Composable
fun Hud(
    modifier: Modifier = Modifier,
    model: HudViewModel = koinInject(),
) {
    // Collection stops while the lifecycle is below STARTED, and any field read from `state` below
    // recomposes `Hud` when it changes.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The cast throws if the hosting activity is not a `JnActivity`.
    val activity = LocalActivity.current as JnActivity
    // Touch interception is released while paused and enabled while the
    // settings panel or the voice button move overlay is open.
    val settingsOverlayOpen = state.showSettings || state.voiceMoveMode
    // The effect is keyed on the pause flag, so it runs on first composition and on every change,
    // but only pausing acts here. Resuming does not switch interception back on in this effect.
    LaunchedEffect(state.isPaused) {
        if (state.isPaused) activity.interceptTouchEvent(false)
    }
    // Only opening either overlay acts here. Closing it leaves interception as it was.
    LaunchedEffect(settingsOverlayOpen) {
        if (settingsOverlayOpen) activity.interceptTouchEvent(true)
    }

    // While a text draw is being selected and no other overlay is open,
    // Back acts as the ESC game key.
    val backEnabled = state.textDrawSelect && !state.showSettings &&
        !state.showScoreboard && !state.showLoadingContent && state.dialog == null
    // When `backEnabled` is false the handler is disabled, so Back falls through to other
    // handlers.
    BackHandler(backEnabled) { model.onClickGameKey(GameKeybind.ESC) }

    // Everything after this return leaves composition while paused, so its remembered state is
    // dropped and rebuilt on resume.
    if (state.isPaused) return

    // Children draw in declaration order, so the loading screen, settings panel and move overlays
    // sit above the earlier ones.
    Box(modifier = modifier.fillMaxSize()) {
        // Chat stays composed during text draw selection, and `forceCloseInput` closes its input
        // instead of hiding it.
        Chat(
            chatStore = state.chatStore,
            onSendMsg = { model.sendChatMessage(it) },
            onChangeInput = model::onChangeInputFocus,
            onAddCommand = model::addCommand,
            onAddShortcut = model::addCommandShortcut,
            onRemoveCommand = model::deleteCommand,
            onRemoveShortcut = model::deleteCommandShortcut,
            onShortcutPositionChange = model::updateCommandShortcutPosition,
            onOpenSettings = { model.setShowSettings(true) },
            forceInterceptTouch = settingsOverlayOpen,
            forceCloseInput = state.textDrawSelect,
            systemKeyboard = state.clientData.settings.systemKeyboard,
        )

        // Passive HUD in the selected style; the radar is re-placed whenever
        // the style changes.
        if (state.showGameKeys && !state.textDrawSelect) {
            // The style flow is only collected while this branch is composed.
            val style by HudStyle.current.collectAsStateWithLifecycle()
            // Leaving the branch, for example by entering text draw selection, and coming back
            // runs the effect again even if the style is unchanged.
            LaunchedEffect(style) { HudNative.placeRadar(style) }
            when (style) {
                // Commands from the neon HUD go through the same send path as typed chat messages.
                HudStyle.NEON -> NeonHud(onCommand = { model.sendChatMessage(it) })
                HudStyle.MINIMAL -> MinimalHud()
            }
        }

        // Game key buttons, gated by the game keys toggle and the
        // `showActionKeys` setting.
        GameKeybindButtons(
            onKey = { key -> model.onClickGameKey(key) },
            onCommand = { model.sendChatMessage(it) },
            visible = state.showGameKeys && state.settings.showActionKeys && !state.textDrawSelect,
        )

        // Centred near the bottom, above the game keys.
        if (state.showGameKeys && !state.textDrawSelect) {
            // It shares the bottom-centre anchor with the speedometer, and the 92 dp bottom
            // padding lifts it above that anchor.
            InteractionPromptButton(
                onKey = { key -> model.onClickGameKey(key) },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 92.dp),
            )
        }

        // Speedometer, anchored bottom-centre.
        if (state.settings.showSpeedometer && !state.textDrawSelect) {
            // Unlike the other HUD parts, this is not gated by `showGameKeys`, only by the setting
            // and text draw selection.
            Speedometer(
                state = state.speedometer,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }

        // Dismiss button while selecting a text draw; clicking it is the same
        // as hitting the ESC game key.
        if (state.textDrawSelect && !state.showLoadingContent) {
            // This only hides for the loading screen, while the Back shortcut also steps aside for
            // settings, the scoreboard and dialogs.
            ActionChip(
                onClick = { model.onClickGameKey(GameKeybind.ESC) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 16.dp),
                tone = ChipTone.GlassPink,
                content = ComposableSingletonsHud.escLabel,
            )
        }

        // `GameDialog` always gets `state.dialog`, even when it is null. The same null check gates
        // the Back shortcut.
        GameDialog(
            dialog = state.dialog,
            clientData = state.clientData,
            sendDialogResponse = model::sendDialogResponse,
        )

        EditObject(editObjectStore = state.editObjectStore)

        // The list is converted to a persistent list on every recomposition of this content.
        val players = state.players.toPersistentList()
        Scoreboard(
            visible = state.showScoreboard,
            players = players,
            onDismiss = model::toggleShowScoreboard,
            onClickRefresh = model::refreshScoreboard,
        )

        // Dismissing the loading screen calls `exitGame` rather than just hiding it.
        LoadingHud(
            visible = state.showLoadingContent,
            authState = state.playerAuthState,
            chatStore = state.chatStore,
            rejected = state.connectionRejected,
            onDismiss = { model.exitGame() },
        )

        // The callbacks object is rebuilt on each recomposition. The voice and fire-button move
        // modes are started from here.
        GameSettingsPanel(
            visible = state.showSettings,
            settings = state.settings,
            callbacks = GameSettingsCallbacks(
                onUpdate = model::updateGameSettings,
                onStartVoiceMove = model::startVoiceMove,
                onResetVoicePosition = model::resetVoicePosition,
                onStartFireButtonsMove = model::startFireButtonsMove,
                onResetFireButtonsPosition = model::resetFireButtonsPosition,
                onResetAll = model::resetGameSettings,
            ),
            onDismiss = { model.setShowSettings(false) },
        )
        // It starts from the saved position. Previews report positions before confirm, and cancel
        // ends the mode without confirming.
        VoiceMoveOverlay(
            visible = state.voiceMoveMode,
            positionX = state.settings.voiceButtonX,
            positionY = state.settings.voiceButtonY,
            onPreview = model::previewVoicePosition,
            onConfirm = model::confirmVoiceMove,
            onCancel = { model.cancelVoiceMove() },
        )
        // `fireMoveMode` is not part of `settingsOverlayOpen`, so opening this overlay does not
        // run the interception effect.
        FireButtonsMoveOverlay(
            visible = state.fireMoveMode,
            onDefault = model::previewFireButtonsDefault,
            onConfirm = model::confirmFireButtonsMove,
            onCancel = model::cancelFireButtonsMove,
        )
    }
}
