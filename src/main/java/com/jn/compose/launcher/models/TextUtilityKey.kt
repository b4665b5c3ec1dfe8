/*
 * Adds utility keys that are labelled by text; all three share the same icon, so only their text
 * tells them apart.
 */
package com.jn.compose.launcher.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Numbers
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon, text and span are passed on to UtilityKey, but popupContent is not, so callers read
 * the override declared here.
 */
sealed class TextUtilityKey(
    override val icon: ImageVector,
    override val text: String,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null
) : UtilityKey(
    icon, text, span
) {
    object Numeric : TextUtilityKey(
        Icons.Outlined.Numbers, "123?"
    )

    object SpecialCharacters : TextUtilityKey(
        Icons.Outlined.Numbers, "=/<"
    )

    object ABC : TextUtilityKey(
        Icons.Outlined.Numbers, "ABC"
    )
}
