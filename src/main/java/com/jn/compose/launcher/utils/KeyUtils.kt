package com.jn.compose.launcher.utils

import com.jn.compose.launcher.models.Alphabets
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.NumericUtilityKey
import com.jn.compose.launcher.models.TextUtilityKey
import com.jn.compose.launcher.models.UtilityKey

val Key.isSend get() = this == UtilityKey.Send
val Key.isBackspace get() = this == UtilityKey.Backspace || this == NumericUtilityKey.Backspace
val Key.isClear get() = this == UtilityKey.Clear
val Key.isUppercase get() = this == UtilityKey.Uppercase
val Key.isAction get() = this == UtilityKey.ActionArrow
val Key.isSpecialCharacters get() = this == TextUtilityKey.SpecialCharacters
val Key.isNumeric get() = this == TextUtilityKey.Numeric
val Key.isAbc get() = this == TextUtilityKey.ABC

// Comparado pela identidade: UtilityKey.Add tem o mesmo texto "emoji"
val Key.isEmoji get() = this === UtilityKey.Emoji

/**
 * The text the key types: letters in upper case while shift is on; of the utility keys only the
 * spaces type their text, the others name an action.
 */
fun handleCaseMode(key: Key, isUpperCase: Boolean): String = when {
    key is UtilityKey -> key.text.takeIf { it.isBlank() }.orEmpty()
    key is Alphabets && isUpperCase -> key.text.uppercase()
    else -> key.text
}

/** Drops the last code point, so an emoji made of a surrogate pair goes at once. */
fun String.removeLastCharOrEmpty(): String =
    if (isEmpty()) this else substring(0, offsetByCodePoints(length, -1))

/** The list with every old item swapped for new. */
fun <T> replace(list: List<T>, old: T, new: T): List<T> = list.map { if (it == old) new else it }
