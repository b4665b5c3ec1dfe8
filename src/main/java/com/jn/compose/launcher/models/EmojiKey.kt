/*
 * Wraps a library Emoji as a key, with text defaulting to its string.
 */
package com.jn.compose.launcher.models

import org.kodein.emoji.Emoji

data class EmojiKey(
    val emoji: Emoji,
    override val text: String = emoji.details.string,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null,
) : Key, Cloneable {

    /**
     * Object.clone makes a shallow field copy, so the emoji is shared.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()
}
