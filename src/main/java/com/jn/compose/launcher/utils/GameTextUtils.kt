/*
 * Prepares text for the game by turning it into windows-1251 bytes, or by escaping non-ASCII code
 * points as {U+XXXX} tokens. decodeUnicodeToText turns those tokens back into characters.
 */
package com.jn.compose.launcher.utils

import java.nio.charset.Charset

//游戏中编码
fun String.toGameByteArray() = this.toByteArray(Charset.forName("windows-1251"))

fun String.encodeTextToUnicode(): String {
    val sb = StringBuilder()
    for (codePointInt in toCodePointList()) {
        val needEncode =
            Character.isSupplementaryCodePoint(codePointInt) || codePointInt.toChar() > 0x7F.toChar()

        if (needEncode) {
            // Example: 'é' (0xE9) becomes {U+00E9}, while 0x1F600 becomes {U+1F600}, because
            // padStart only pads up to four digits.
            val hex = codePointInt.toString(16).padStart(4, '0').uppercase()
            sb.append("{U+$hex}")
        } else {
            sb.append(codePointInt.toChar())
        }
    }
    return sb.toString()
}

fun String.decodeUnicodeToText(): String {
    // Matches 4 to 6 hex digits in either case; text between matches is copied unchanged.
    val regex = "\\{U\\+([0-9A-Fa-f]{4,6})\\}".toRegex()
    val sb = StringBuilder()
    var lastEnd = 0
    regex.findAll(this).forEach { match ->
        sb.append(substring(lastEnd, match.range.first))
        sb.append(Character.toChars(match.groupValues[1].toInt(16)))
        lastEnd = match.range.last + 1
    }
    sb.append(substring(lastEnd))
    return sb.toString()
}

fun String.toCodePointList(): List<Int> {
    val list = mutableListOf<Int>()
    var i = 0
    while (i < length) {
        val code = Character.codePointAt(this, i)
        list.add(code)
        // charCount is 2 for a surrogate pair, so both halves are skipped together.
        i += Character.charCount(code)
    }
    return list
}
