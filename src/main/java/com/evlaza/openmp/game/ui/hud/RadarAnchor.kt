/*
 * Publishes the radar's center and radius as fractions of the drawing surface through a StateFlow
 * that stays null until a valid update arrives. Geometry turns those fractions into pixel edges.
 */
package com.evlaza.openmp.game.ui.hud

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object RadarAnchor {
    data class Geometry(
        val centerX: Float,
        val centerY: Float,
        val radius: Float,
    ) {
        fun radiusPx(surfaceHeight: Int): Float = radius * surfaceHeight

        /**
         * Radius scales by height only; e.g. centerX 0.1, width 2000, radius 0.05, height 1000 and
         * frameRight 1.2 give 200 + 50 × 1.2 = 260.
         */
        fun rightPx(surfaceWidth: Int, surfaceHeight: Int): Float =
            centerX * surfaceWidth + radiusPx(surfaceHeight) * FRAME_RIGHT

        fun bottomPx(surfaceHeight: Int): Float =
            centerY * surfaceHeight + radiusPx(surfaceHeight) * FRAME_BOTTOM
    }

    private val _geometry = MutableStateFlow<Geometry?>(null)
    val geometry: StateFlow<Geometry?> = _geometry

    /**
     * Read from the current HUD style on every access, so pixel edges follow style changes.
     */
    val FRAME_RIGHT: Float get() = HudStyle.current.value.frameRight
    val FRAME_BOTTOM: Float get() = HudStyle.current.value.frameBottom

    const val MENU_ORBIT    = 1.1f
    const val MENU_RADIUS   = 0.27f
    const val MENU_ANGLE_DEG = 50.0

    // Values are normalized to the surface; anything outside the valid range is ignored.
    fun update(centerX: Float, centerY: Float, radius: Float) {
        // Rejected values keep the previous geometry published.
        if (centerX <= 0f || centerY <= 0f || radius <= 0f) return
        if (centerX >= 1f || centerY >= 1f || radius >= 0.5f) return
        _geometry.value = Geometry(centerX, centerY, radius)
    }
}
