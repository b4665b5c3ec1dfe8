/*
 * Fixed IntOffset pairs for radar position, radar scale and GTA_SCREEN_SIZE.
 */
package com.jn.compose.launcher.utils

import androidx.compose.ui.unit.IntOffset

object GameConstants {
    val RADAR_POS = IntOffset(50, 70)

    val RADAR_SCALE = IntOffset(45, 45)

    val GTA_SCREEN_SIZE = IntOffset(640, 480)
}
