package com.jn.compose.launcher.utils

import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

// Função para parsear cores de um texto através dela: {COLOR} em forma de TAG
fun parseColors(text: String, onSurface: Color): AnnotatedString {
    val builder = AnnotatedString.Builder()
    var startIndex = 0

    // Text before the first tag is appended uncolored.
    while (startIndex < text.length) {
        val colorStartIndex = text.indexOf('{', startIndex)
        if (colorStartIndex == -1) {
            builder.append(text.substring(startIndex))
            break
        }

        builder.append(text.substring(startIndex, colorStartIndex))

        val colorEndIndex = text.indexOf('}', colorStartIndex)
        // An unclosed '{' and everything after it are appended as plain text.
        if (colorEndIndex == -1) {
            builder.append(text.substring(colorStartIndex))
            break
        }

        // Obtém o código da cor como String e remove o "0x" se existir
        val colorCode = text.substring(colorStartIndex + 1, colorEndIndex).removePrefix("0x")

        Log.e("ColorUtils", "ColorCode: $colorCode")

        // The hex is read as AARRGGBB, e.g. {0xFFFF0000} gives opaque red. Invalid or empty codes
        // throw NumberFormatException, which is an IllegalArgumentException, and fall back to
        // onSurface.
        val color = try {

            Color(colorCode.toLong(16))

        } catch (e: IllegalArgumentException) {
            Log.e("ColorUtils", "Erro ao converter a cor: $colorCode", e)
            onSurface
        }

        val nextColorStartIndex = text.indexOf('{', colorEndIndex + 1).let {
            if (it == -1) text.length else it
        }

        val style = SpanStyle(color = color)
        val styleIndex = builder.pushStyle(style)
        try {
            // The color covers everything up to the next '{' or the end of the text.
            builder.append(text.substring(colorEndIndex + 1, nextColorStartIndex))
        } finally {
            builder.pop(styleIndex)
        }

        startIndex = nextColorStartIndex
    }

    return builder.toAnnotatedString()
}

// Função para parsear cores de um texto através dela: {COLOR} em forma de TAG
// {COLOR}texto a ser colorido{COLOR}
// não possui TAG de fechamento, então o texto seguinte a TAG de cor ele irá invadir o próximo texto também como colorido
fun parseGameTextColors(text: String, onSurface: Color): AnnotatedString {
    val builder = AnnotatedString.Builder()
    var startIndex = 0

    while (startIndex < text.length) {
        val colorStartIndex = text.indexOf('{', startIndex)
        if (colorStartIndex == -1) {
            builder.append(text.substring(startIndex))
            break
        }

        builder.append(text.substring(startIndex, colorStartIndex))

        val colorEndIndex = text.indexOf('}', colorStartIndex)
        if (colorEndIndex == -1) {
            builder.append(text.substring(colorStartIndex))
            break
        }

        val colorCode = text.substring(colorStartIndex + 1, colorEndIndex)

        // For example, {FF0000} becomes 0xFFFF0000, which is opaque red. Any parse failure,
        // including {}, uses onSurface.
        val color = try {
            // O código hexadecimal é lido e o canal alfa é forçado para opaco
            Color(colorCode.toLong(16) or 0xFF000000)
        } catch (e: Exception) {
            Log.e("ColorUtils", "Erro ao converter a cor: $colorCode", e)
            onSurface // Cor padrão em caso de erro
        }

        startIndex = text.indexOf('{', colorEndIndex + 1).let {
            if (it == -1) text.length else it
        }

        val spanStyle = SpanStyle(color = color)
        val styleIndex = builder.pushStyle(spanStyle)
        try {
            // Somente o texto entre a tag de cor atual e a próxima tag de cor é colorido
            builder.append(text.substring(colorEndIndex + 1, startIndex))
        } finally {
            builder.pop(styleIndex)
        }
    }

    return builder.toAnnotatedString()
}

/**
 * Swaps the red and blue bytes and keeps alpha and green, e.g. 0xFF0000FF becomes 0xFFFF0000.
 * Masking with 0xFF drops the sign bits from shr.
 */
fun Int.fromABGRToARGB(): Int {
// Extrai os componentes ABGR
    val alpha = (this shr 24) and 0xFF
    val blue = (this shr 16) and 0xFF
    val green = (this shr 8) and 0xFF
    val red = (this) and 0xFF

    // Combina os componentes AABBGGRR no formato ARGB
    return (alpha shl 24) or (red shl 16) or (green shl 8) or blue
}
