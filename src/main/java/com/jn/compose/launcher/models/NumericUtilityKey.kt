/*
 * Numeric-pad utility keys: each pairs a Material icon with a text value and forwards icon, text
 * and span to UtilityKey.
 */
package com.jn.compose.launcher.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.SpaceBar
import androidx.compose.ui.graphics.vector.ImageVector

sealed class NumericUtilityKey(
    override val icon: ImageVector,
    override val text: String,
    override val span: Int = 1,
) : UtilityKey(
    icon = icon,
    text = text,
    span = span,
) {

    /**
     * Only Space uses a literal character as its text.
     */
    object Space : NumericUtilityKey(Icons.Outlined.SpaceBar, " ")

    /**
     * AutoMirrored icons flip in right-to-left layouts.
     */
    object Backspace : NumericUtilityKey(Icons.AutoMirrored.Outlined.ArrowBack, "back_utility_key")

    object RightArrow : NumericUtilityKey(Icons.AutoMirrored.Outlined.ArrowForward, "underscore_utility_key")
}
