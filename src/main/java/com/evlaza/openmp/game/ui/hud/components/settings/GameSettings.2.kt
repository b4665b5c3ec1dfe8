package com.evlaza.openmp.game.ui.hud.components.settings

internal const val DEFAULT_MUSIC_VOLUME = 50

internal const val DEFAULT_VOICE_SOUND_VOLUME = 100

internal const val DEFAULT_VOICE_MICRO_VOLUME = 75

/**
 * Each default must stay inside its range below, e.g. sensitivity 100 within 25..250.
 */
internal const val DEFAULT_SENSITIVITY = 100
/**
 * Font size 7 fits 5..16, and five lines fit 3..20.
 */
internal const val DEFAULT_CHAT_FONT_SIZE = 7
internal const val DEFAULT_CHAT_MAX_LINES = 5

internal const val DEFAULT_VOICE_BUTTON_X = 0.75f
internal const val DEFAULT_VOICE_BUTTON_Y = 0.5625f

/** Plages autorisées pour les réglages numériques. */
internal val SENSITIVITY_RANGE = 25..250
internal val CHAT_FONT_SIZE_RANGE = 5..16
internal val FIRE_BUTTON_SIZE_RANGE = 6..16
internal val FIRE_BUTTONS_OPACITY_RANGE = 3..10
internal val CHAT_MAX_LINES_RANGE = 3..20
/**
 * All ranges are inclusive at both ends.
 */
internal val VOICE_VOLUME_RANGE = 0..100
internal val MUSIC_VOLUME_RANGE = 0..100

const val VOICE_BUTTON_WIDTH_FRACTION = 0.0703125f
const val VOICE_BUTTON_HEIGHT_FRACTION = 0.125f
