/*
 * Gives the HUD's icons short names, each bound to one filled Material icon. The object only holds
 * these nine references, so changing one line here changes that icon on every screen that reads
 * it.
 */
package com.evlaza.openmp.game.ui.hud.components.neon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.TripOrigin
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The HUD's icons, drawn with the Material icon set.
 */
object NeonIcons {
    val Heart: ImageVector = Icons.Filled.Favorite
    val Shield: ImageVector = Icons.Filled.Shield
    /**
     * Grid is drawn with the GridView glyph.
     */
    val Grid: ImageVector = Icons.Filled.GridView
    val Phone: ImageVector = Icons.Filled.Phone
    val Pin: ImageVector = Icons.Filled.Place
    val Gear: ImageVector = Icons.Filled.Settings
    val Star: ImageVector = Icons.Filled.Star
    val Users: ImageVector = Icons.Filled.Group
    /**
     * `wheel` is drawn with the TripOrigin glyph.
     */
    val wheel: ImageVector = Icons.Filled.TripOrigin
}
