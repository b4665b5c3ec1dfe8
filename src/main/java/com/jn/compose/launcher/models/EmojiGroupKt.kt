/*
 * Builds keyboard keys for a category by querying the Kodein emoji library and wrapping each
 * result in an EmojiKey.
 */
@file:JvmName("EmojiGroupKt")

package com.jn.compose.launcher.models

import org.kodein.emoji.Emoji
import org.kodein.emoji.allOf
import org.kodein.emoji.activities.game.wand

fun EmojiGroup.emojis(): List<EmojiKey> = allOf(
    tag = Emoji.wand,
    group = key
)
    .map { emoji ->
        EmojiKey(
            emoji = emoji,
        )
    }
