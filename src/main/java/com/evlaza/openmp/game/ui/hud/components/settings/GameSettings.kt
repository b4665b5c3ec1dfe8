/*
 * Holds the player's game settings as one immutable data class, grouped into chat, HUD, main,
 * layout, voice and music options. Every numeric setting whose default is a named constant draws
 * it from the constants below, and the file also declares the allowed ranges for numeric settings
 * and the voice button's size fractions.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import com.evlaza.openmp.game.ui.hud.HudStyle

/**
 * As a data class, a setting is changed by copy() with the new field, and equals compares every
 * field, so two instances match only when all settings match.
 */
data class GameSettings(

    // ── Chat ─────────────────────────────────────────────────────────────────
    val chatStyle: ChatStyle     = ChatStyle.CLASSIC,
    val chatFontSize: Int        = DEFAULT_CHAT_FONT_SIZE,
    val chatMaxLines: Int        = DEFAULT_CHAT_MAX_LINES,
    val chatTimestamp: Boolean   = false,

    // ── HUD ──────────────────────────────────────────────────────────────────
    val showSpeedometer: Boolean   = true,
    val hudStyle: HudStyle         = HudStyle.MINIMAL,
    val showActionKeys: Boolean    = true,

    // ── FPS & Main ───────────────────────────────────────────────────────────
    val fpsCounter: FpsCounterMode     = FpsCounterMode.LAUNCHER,
    val aspectRatio: AspectRatioMode   = AspectRatioMode.NATIVE,
    val cameraSensitivity: Int         = DEFAULT_SENSITIVITY,
    val aimSensitivity: Int            = DEFAULT_SENSITIVITY,
    val fireStickSensitivity: Int      = DEFAULT_SENSITIVITY,
    val aimlock: AimlockMode           = AimlockMode.LAUNCHER,
    val autoReconnect: Boolean         = true,

    // ── Position of interface elements ────────────────────────────────────────
    val voiceButtonX: Float      = DEFAULT_VOICE_BUTTON_X,
    val voiceButtonY: Float      = DEFAULT_VOICE_BUTTON_Y,
    val fireStickX: Float        = -1f,
    val fireStickY: Float        = -1f,
    val aimButtonX: Float        = -1f,
    val aimButtonY: Float        = -1f,
    val fireStickSize: Int       = 10,
    val aimButtonSize: Int       = 10,
    val fireButtonsOpacity: Int  = 10,

    // ── Voice ────────────────────────────────────────────────────────────────
    val voiceSoundEnable: Boolean         = true,
    val voiceSoundVolume: Int             = DEFAULT_VOICE_SOUND_VOLUME,
    val voiceMicroEnable: Boolean         = true,
    val voiceMicroVolume: Int             = DEFAULT_VOICE_MICRO_VOLUME,
    val voiceBalancer: Boolean            = false,
    val voiceRadioFilter: Boolean         = false,
    val voiceSpeakerList: Boolean         = true,

    // ── Music ────────────────────────────────────────────────────────────────
    val musicVolume: Int                  = DEFAULT_MUSIC_VOLUME,
    val musicDuckWhileTalking: Boolean    = false
)

/**
 * The music default of 50 sits in the middle of MUSIC_VOLUME_RANGE 0..100.
 */
internal const val DEFAULT_MUSIC_VOLUME = 50

internal const val DEFAULT_VOICE_SOUND_VOLUME = 100

internal const val DEFAULT_VOICE_MICRO_VOLUME = 75

/**
 * One default shared by camera, aim and fire stick sensitivity; it lies inside SENSITIVITY_RANGE
 * 25..250.
 */
internal const val DEFAULT_SENSITIVITY = 100
internal const val DEFAULT_CHAT_FONT_SIZE = 7
internal const val DEFAULT_CHAT_MAX_LINES = 5

internal const val DEFAULT_VOICE_BUTTON_X = 0.75f
internal const val DEFAULT_VOICE_BUTTON_Y = 0.5625f

/** Plages autorisées pour les réglages numériques. */
internal val SENSITIVITY_RANGE = 25..250
/**
 * These are closed IntRanges, so both ends are allowed: the default font size 7 lies in 5..16, the
 * default fire button size 10 in 6..16, and the default opacity 10 is exactly the top of 3..10.
 */
internal val CHAT_FONT_SIZE_RANGE = 5..16
internal val FIRE_BUTTON_SIZE_RANGE = 6..16
internal val FIRE_BUTTONS_OPACITY_RANGE = 3..10
internal val CHAT_MAX_LINES_RANGE = 3..20
internal val VOICE_VOLUME_RANGE = 0..100
internal val MUSIC_VOLUME_RANGE = 0..100

/**
 * Unlike the internal constants above, these two are public, so they can be used outside this
 * module.
 */
const val VOICE_BUTTON_WIDTH_FRACTION = 0.0703125f
const val VOICE_BUTTON_HEIGHT_FRACTION = 0.125f
