/*
 * Declares the non-character keys as singletons, each pairing a Material icon with an identifying
 * text string and an optional span, under a sealed base whose icon is open so TextUtilityKey can
 * override it.
 */
package com.jn.compose.launcher.models

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardBackspace
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.EmojiEmotions
import androidx.compose.material.icons.outlined.KeyboardCapslock
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SpaceBar
import androidx.compose.ui.graphics.vector.ImageVector

sealed class UtilityKey(
    open val icon: ImageVector,
    override val text: String,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null
) : Key {
    object Emoji : UtilityKey(
        Icons.Outlined.EmojiEmotions, "emoji"
    )

    /**
     * The text is a single space character, and the span of 3 is the widest in this file.
     */
    object Space : UtilityKey(
        Icons.Outlined.SpaceBar, " ", span = 3
    )

    /**
     * This key and several others use an identifier-like text string rather than a printable
     * character.
     */
    object Backspace : UtilityKey(
        Icons.AutoMirrored.Outlined.KeyboardBackspace, "back_utility_key"
    )

    /**
     * Send, Add and ActionArrow each use span 2, and every other key in this file keeps the
     * default of 1.
     */
    object Send : UtilityKey(
        Icons.AutoMirrored.Rounded.Send, "send", span = 2
    )

    object Add : UtilityKey(
        Icons.Outlined.Add, "emoji", span = 2
    )

    object Clear : UtilityKey(
        Icons.Outlined.Delete, "clear_utility_key"
    )

    object ActionArrow : UtilityKey(
        Icons.Outlined.Search, "search", span = 2
    )

    object Uppercase : UtilityKey(
        Icons.Outlined.KeyboardCapslock, "upper_case_utility_key"
    )
}
