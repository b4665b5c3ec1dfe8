/*
 * One rail entry of the settings panel: key, title, icon and its listed settings.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.ui.graphics.vector.ImageVector

internal data class SettingsSection(
    val key: String,
    val title: String,
    val icon: ImageVector,
    val settings: List<GameSetting>,
)
