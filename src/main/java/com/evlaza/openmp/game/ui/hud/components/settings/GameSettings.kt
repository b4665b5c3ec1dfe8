package com.evlaza.openmp.game.ui.hud.components.settings

import com.evlaza.openmp.game.ui.hud.HudStyle

/**
 * Immutable settings snapshot: GameSettings() gives the full default set, and a change is made
 * with copy(), which also keeps equals() true only when every field matches. The constructor
 * checks no values, so out-of-range sizes, volumes or positions, including the -1f defaults, pass
 * through unchanged. Reordering fields changes componentN() and breaks positional constructor
 * calls.
 */
data class GameSettings(

    // ── Chat ─────────────────────────────────────────────────────────────────
    val chatStyle: ChatStyle     = ChatStyle.CLASSIC,
    val chatFontSize: Int        = 7,
    val chatMaxLines: Int        = 5,
    val chatTimestamp: Boolean   = false,

    // ── HUD ──────────────────────────────────────────────────────────────────
    val showSpeedometer: Boolean   = true,
    val hudStyle: HudStyle         = HudStyle.MINIMAL,
    val showActionKeys: Boolean    = true,

    // ── FPS & Main ───────────────────────────────────────────────────────────
    val fpsCounter: FpsCounterMode     = FpsCounterMode.LAUNCHER,
    val aspectRatio: AspectRatioMode   = AspectRatioMode.NATIVE,
    val cameraSensitivity: Int         = 100,
    val aimSensitivity: Int            = 100,
    val fireStickSensitivity: Int      = 100,
    val aimlock: AimlockMode           = AimlockMode.LAUNCHER,
    val autoReconnect: Boolean         = true,

    // ── Position of interface elements ────────────────────────────────────────
    val voiceButtonX: Float      = 0.75f,
    val voiceButtonY: Float      = 0.5625f,
    val fireStickX: Float        = -1f,
    val fireStickY: Float        = -1f,
    val aimButtonX: Float        = -1f,
    val aimButtonY: Float        = -1f,
    val fireStickSize: Int       = 10,
    val aimButtonSize: Int       = 10,
    val fireButtonsOpacity: Int  = 10,

    // ── Voice ────────────────────────────────────────────────────────────────
    val voiceSoundEnable: Boolean         = true,
    val voiceSoundVolume: Int             = 100,
    val voiceMicroEnable: Boolean         = true,
    val voiceMicroVolume: Int             = 75,
    val voiceBalancer: Boolean            = false,
    val voiceRadioFilter: Boolean         = false,
    val voiceSpeakerList: Boolean         = true,

    // ── Music ────────────────────────────────────────────────────────────────
    val musicVolume: Int                  = 50,
    val musicDuckWhileTalking: Boolean    = false
)
