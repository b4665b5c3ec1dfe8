/*
 * Closed set of key kinds; only Emoji carries data, namely its emoji group.
 */
package com.jn.compose.launcher.models

sealed interface KeyType {

    object Normal : KeyType

    object Binds : KeyType

    object SpecialCharacters : KeyType

    object Numeric : KeyType

    data class Emoji(val group: EmojiGroup) : KeyType
}
