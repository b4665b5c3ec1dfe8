/*
 * Shows a game string as Material 3 Text. It first turns the raw string into an AnnotatedString
 * with `parseGameTextColors`, using the given color as the base, then passes that text and all the
 * styling parameters on unchanged.
 */
package com.jn.compose.launcher.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.jn.compose.launcher.utils.parseGameTextColors

// Texto do jogo: as TAGs {RRGGBB} do SA-MP colorem o texto que as segue
@Composable
fun GameText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontFamily: FontFamily? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    // Keyed on text and color only, so the string is parsed again when either changes; a change of
    // size, font or alignment reuses the parsed result.
    val annotated = remember(text, color) { parseGameTextColors(text, color) }
    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontFamily = fontFamily,
        lineHeight = lineHeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}
