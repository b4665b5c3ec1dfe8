/*
 * Holds an immutable snapshot of vehicle readings and toggles for the HUD speedometer. It starts
 * hidden, at zero speed, with full fuel and full health. As a data class it is changed through
 * copy, and equality compares every field.
 */
package com.evlaza.openmp.game.ui.hud.components.speedometer

import kotlin.ranges.coerceIn

data class SpeedometerState(
    val visible: Boolean = false,
    val speed: Int = 0,
    val fuel: Int = MAX_FUEL,
    val hp: Int = MAX_HP,
    val engine: Boolean = false,
    val light: Boolean = false,
    val locked: Boolean = false,
    val bonnet: Boolean = false,
    val boot: Boolean = false,
    val doorsMask: Int = 0,
    val alarm: Boolean = false,
    /** `turnSignal` 0..3 (0 = без сигнала). */
    val turnSignal: Int = TURN_SIGNAL_NONE,
) {
    companion object {
        const val MAX_FUEL = 100
        const val MAX_HP = 1000

        const val MAX_SPEED = 370

        const val SPEED_TRACK_MAX = 240

        const val TURN_SIGNAL_NONE = 0
        const val TURN_SIGNAL_LEFT = 1
        const val TURN_SIGNAL_RIGHT = 2
        const val TURN_SIGNAL_ALL = 3
    }

    /**
     * Clamps hp into 0..MAX_HP and then divides by 10 as an integer. For example, 555 gives 55,
     * 1500 gives 100 and -20 gives 0.
     */
    val hpPercent: Int
        get() = (hp.coerceIn(0, MAX_HP) / 10)
}
