/*
 * Names an emoji category through a string key passed to emoji lookups.
 */
package com.jn.compose.launcher.models

sealed interface EmojiGroup {

    val key: String
}
