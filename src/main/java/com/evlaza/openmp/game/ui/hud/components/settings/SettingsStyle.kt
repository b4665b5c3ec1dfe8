/*
 * Defines the settings panel's shared look (shapes, colours, font and chip gradients) and two
 * clickable controls built on it: a label/icon chip and a square icon button. Each control keeps
 * its own remembered interaction source, reads a pressed flag from it, and passes tone and pressed
 * to three private helpers that pick the gradient, border and content colour, so a chip and a
 * button of the same tone look alike. The default click indication is turned off, so these colour
 * changes are the only press feedback.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.theme.chatBlueBright
import com.evlaza.openmp.game.ui.theme.chatBlueOnSurface
import com.evlaza.openmp.game.ui.theme.chatBluePlaceholder
import com.evlaza.openmp.game.ui.theme.chatDangerContainer
import com.evlaza.openmp.game.ui.theme.chatDangerOnContainer

/**
 * Shared style tokens for the Settings panel and its sub-panels: dark glass
 * background, DIN type and gradient chips.
 */
val panelShape: RoundedCornerShape = RoundedCornerShape(12.dp)
/**
 * Both controls use this shape and height, and the icon button is a square of settingsChipHeight,
 * so it lines up with chips in a row.
 */
val settingsChipShape: RoundedCornerShape = RoundedCornerShape(8.dp)
val settingsChipHeight: Dp = 30.dp
val panelFontFamily: FontFamily = FontFamily(Font(R.font.din_pro_black))
val panelScrim: Color = Color(0x99000000)
val panelBackground: Brush = Brush.verticalGradient(
    listOf(Color(0xEB151A24), Color(0xF00C1018)),
)
val panelStroke: Color = Color(0x59FFFFFF)
val panelDivider: Color = Color(0x1FFFFFFF)

/**
 * Each list is a two-stop gradient drawn left to right by Brush.horizontalGradient in the
 * controls, and each pressed list is a more opaque white than its resting one.
 */
val chipNormalGradient: List<Color> = listOf(Color(0x24FFFFFF), Color(0x1AFFFFFF))
val chipPressedGradient: List<Color> = listOf(Color(0x40FFFFFF), Color(0x33FFFFFF))
val chipPrimaryGradient: List<Color> = listOf(Color(0x5CFFFFFF), Color(0x4DFFFFFF))
val chipPrimaryPressedGradient: List<Color> = listOf(Color(0x80FFFFFF), Color(0x6BFFFFFF))
val chipDangerGradient: List<Color> = listOf(chatDangerContainer, Color(0xE6731812))

val chipNormalStroke: Color = Color(0x59FFFFFF)
val chipPressedStroke: Color = Color(0xB3FFFFFF)
val chipPrimaryStroke: Color = Color(0xE6FFFFFF)

val panelTitleColor: Color = chatBlueBright
val panelContentColor: Color = chatBlueOnSurface
val panelMutedColor: Color = chatBluePlaceholder

/**
 * Branch order matters: DANGER is tested first, so a danger chip keeps one gradient whether
 * pressed or not, and PRIMARY with pressed must come before plain PRIMARY. For example, (PRIMARY,
 * true) gives chipPrimaryPressedGradient and (NORMAL, true) gives chipPressedGradient.
 */
private fun chipGradient(tone: ChipTone, pressed: Boolean): List<Color> = when {
    tone == ChipTone.DANGER -> chipDangerGradient
    tone == ChipTone.PRIMARY && pressed -> chipPrimaryPressedGradient
    tone == ChipTone.PRIMARY -> chipPrimaryGradient
    pressed -> chipPressedGradient
    else -> chipNormalGradient
}

/**
 * Only NORMAL changes its border on press; PRIMARY keeps chipPrimaryStroke either way, and DANGER
 * uses the danger on-container colour at 55% alpha.
 */
private fun chipStroke(tone: ChipTone, pressed: Boolean): Color = when {
    tone == ChipTone.DANGER -> chatDangerOnContainer.copy(alpha = 0.55f)
    tone == ChipTone.PRIMARY -> chipPrimaryStroke
    pressed -> chipPressedStroke
    else -> chipNormalStroke
}

/**
 * Text and icon colour depend on tone alone and never on the pressed state.
 */
private fun chipContentColor(tone: ChipTone): Color =
    if (tone == ChipTone.DANGER) chatDangerOnContainer else panelContentColor

@Composable
fun SettingsChip(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    tone: ChipTone = ChipTone.NORMAL,
    enabled: Boolean = true,
    minWidth: Dp = 64.dp,
    /**
     * When true the label is a single ellipsized line; when false it wraps and
     * centers.
     */
    singleLine: Boolean = false,
    /** When true the icon and label sit at the start instead of the centre. */
    alignStart: Boolean = false,
) {
    // remember keeps one interaction source across recompositions; the same instance goes to
    // clickable so that collectIsPressedAsState sees its presses and recomposes with the pressed
    // colours.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val gradient = chipGradient(tone, pressed)
    val stroke = chipStroke(tone, pressed)
    val content = chipContentColor(tone)
    // Modifier order counts: alpha dims the whole chip when disabled, clip comes before background
    // so the fill stays inside the rounded corners, and padding comes last so it insets only the
    // content. A disabled chip is drawn at 0.45 alpha and clickable ignores its taps.
    Row(
        modifier = modifier
            .defaultMinSize(minWidth = minWidth)
            .height(settingsChipHeight)
            .alpha(if (enabled) 1f else 0.45f)
            .clip(settingsChipShape)
            .background(Brush.horizontalGradient(gradient), settingsChipShape)
            .border(0.8.dp, stroke, settingsChipShape)
            .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp, if (alignStart) Alignment.Start else Alignment.CenterHorizontally),
    ) {
        // The icon has no content description of its own, and it is tinted with the tone's content
        // colour.
        if (icon != null) {
            Icon(icon, null, modifier = Modifier.size(14.dp), tint = content)
        }
        // An empty label leaves an icon-only chip, or an empty one if icon is also null.
        if (label.isNotEmpty()) {
            // With singleLine the text is one ellipsized line; otherwise it wraps without a line
            // limit, but the Row's fixed height still bounds how much of it shows.
            Text(
                text = label,
                color = content,
                textAlign = TextAlign.Center,
                maxLines = if (singleLine) 1 else Int.MAX_VALUE,
                overflow = if (singleLine) TextOverflow.Ellipsis else TextOverflow.Clip,
                softWrap = !singleLine,
                style = TextStyle(
                    fontFamily = panelFontFamily,
                    fontSize = 11.sp,
                    lineHeight = 13.sp,
                ),
            )
        }
    }
}

/**
 * Square variant with no label and no enabled flag, so it is always clickable and never dimmed.
 */
@Composable
fun SettingsIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    tone: ChipTone = ChipTone.NORMAL,
) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val gradient = chipGradient(tone, pressed)
    val stroke = chipStroke(tone, pressed)
    val content = chipContentColor(tone)
    Box(
        modifier = modifier
            .size(settingsChipHeight)
            .clip(settingsChipShape)
            .background(Brush.horizontalGradient(gradient), settingsChipShape)
            .border(0.8.dp, stroke, settingsChipShape)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Unlike the chip's icon, this one carries the caller's contentDescription, since it is
        // the control's only content, and it is drawn at 16.dp instead of 14.dp.
        Icon(icon, contentDescription, modifier = Modifier.size(16.dp), tint = content)
    }
}
