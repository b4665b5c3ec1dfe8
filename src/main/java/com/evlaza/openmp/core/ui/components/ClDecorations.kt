/*
 * Shared Compose decorations for the launcher UI, built from the theme's shapes, brushes and
 * colors. The Modifier extensions clip to a shape, fill it and stroke it in that order, and the
 * composables below them are built on those same theme values. Four button variants delegate to
 * ClActionButton. clEnter and clPulse are the animation helpers: ClStatusDot and ClPlayButton read
 * clPulse for their breathing effects, and clEnter can wrap any element for a fade-and-slide
 * entrance. ClSwitch and ClStepper are stateless controls: they show the values they are passed
 * and report user actions through callbacks.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.*

fun Modifier.clHeaderChip(borderColor: Color = clChipStroke): Modifier = this
    .clip(clChipShape)
    .background(clHeaderChipBrush, clChipShape)
    .border(1.dp, borderColor, clChipShape)

/**
 * Uses the same chip shape as clHeaderChip but the icon-button brush, and its stroke color is
 * fixed rather than a parameter.
 */
fun Modifier.clIconSurface(): Modifier = this
    .clip(clChipShape)
    .background(clIconButtonBrush, clChipShape)
    .border(1.dp, clIconButtonStroke, clChipShape)

/**
 * The clip comes first so that anything drawn later in the chain is cut to the panel shape. The
 * background is given the same shape so its corners match the clip, and the 1dp border is drawn
 * over the fill.
 */
fun Modifier.clPanel(): Modifier = this
    .clip(clPanelShape)
    .background(clPanelBrush, clPanelShape)
    .border(1.dp, clPanelStroke, clPanelShape)

fun Modifier.clSelectorPanel(): Modifier = this
    .clip(clChipShape)
    .background(clSelectorPanelBrush, clChipShape)
    .border(1.dp, clSelectorPanelStroke, clChipShape)

fun Modifier.clSettingsCard(): Modifier = this
    .clip(clCardShape)
    .background(clCardFill, clCardShape)
    .border(1.dp, clCardStroke, clCardShape)

/**
 * borderColor lets a caller change the stroke color while the fill and shape stay the same.
 */
fun Modifier.clInputSurface(borderColor: Color = ClInputStroke): Modifier = this
    .clip(clInputShape)
    .background(clInputFill, clInputShape)
    .border(1.dp, borderColor, clInputShape)

fun Modifier.clCommunityPanel(): Modifier = this
    .clip(clCommunityShape)
    .background(clCommunityBrush, clCommunityShape)
    .border(1.dp, clCommunityStroke, clCommunityShape)

fun Modifier.clShopSurface(): Modifier = this
    .clip(clShopShape)
    .background(clShopBrush, clShopShape)
    .border(1.dp, clShopStroke, clShopShape)

fun Modifier.clSubtleSurface(): Modifier = this
    .clip(clSubtleShape)
    .background(clSubtleFill, clSubtleShape)
    .border(1.dp, clSubtleStroke, clSubtleShape)

/**
 * Shares clSubtleShape with clSubtleSurface; only the fill and stroke colors differ.
 */
fun Modifier.clWarningSurface(): Modifier = this
    .clip(clSubtleShape)
    .background(clWarningFill, clSubtleShape)
    .border(1.dp, clWarningStroke, clSubtleShape)

fun Modifier.clHeroPanel(): Modifier = this
    .clip(clHeroPanelShape)
    .background(clHeroPanelBrush, clHeroPanelShape)
    .border(1.dp, clHeroPanelStroke, clHeroPanelShape)

/**
 * Selection changes three things at once: the brush, the stroke color and the stroke width (1dp to
 * 2dp). Compose draws borders inside the bounds, so the thicker stroke does not resize the card.
 */
fun Modifier.clListCard(selected: Boolean): Modifier = this
    .clip(clListCardShape)
    .background(
        if (selected) clListCardSelectedBrush else clListCardBrush,
        clListCardShape
    )
    .border(
        if (selected) 2.dp else 1.dp,
        if (selected) ClListCardSelectedStroke else clListCardStroke,
        clListCardShape
    )

@Composable
fun ClBadge(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 10.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 9.dp, vertical = 3.dp)
) {
    // Padding comes after the background, so the badge color also fills the padded area around the
    // text; callers can tighten or widen it through contentPadding.
    Box(
        modifier = modifier
            .clip(clBadgeShape)
            .background(clBadgeBlue, clBadgeShape)
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = clWhite,
            fontSize = fontSize,
            fontFamily = dinProBlackFamily,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun ClLabelBadge(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 10.sp
) {
    // Unlike ClBadge, the padding is fixed, the text is aligned top-start and the font is
    // Montserrat Bold.
    Box(
        modifier = modifier
            .clip(clBadgeShape)
            .background(clBadgeBlue, clBadgeShape)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = clWhite,
            fontSize = fontSize,
            fontFamily = montserratBoldFamily
        )
    }
}

@Composable
fun ClSectionLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = clLauncherMuted,
    accent: Color = clSectionAccent,
    fontSize: TextUnit = 8.sp,
    barHeight: Dp = 11.dp
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The accent bar is 2dp wide and barHeight tall, and the Row centers it vertically against
        // the text.
        Box(
            modifier = Modifier
                .size(width = 2.dp, height = barHeight)
                .background(accent, RoundedCornerShape(1.dp))
        )
        // With the default 8sp font size, 0.16em of letter spacing works out to about 1.28sp
        // between characters. Text that does not fit on one line is ellipsized.
        Text(
            text = text,
            modifier = Modifier.padding(start = 7.dp),
            color = color,
            fontSize = fontSize,
            fontFamily = montserratBoldFamily,
            letterSpacing = 0.16.em,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun ClAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 34.dp,
    shape: Shape = clAvatarShape,
    borderColor: Color = clAvatarStroke,
    fontSize: TextUnit = 15.sp
) {
    // Takes the first letter or digit of the trimmed name, uppercased. For example, "  @anna"
    // gives 'A', while a blank name or one made only of symbols gives null.
    val initial = name.trim().firstOrNull(Char::isLetterOrDigit)?.uppercaseChar()
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(clAvatarBrush, shape)
            .border(1.dp, borderColor, shape),
        contentAlignment = Alignment.Center
    ) {
        // A non-null initial is drawn as text. When initial is null, the else branch shows the
        // generic profile icon instead.
        if (initial != null) {
            Text(
                text = initial.toString(),
                color = clWhite,
                fontSize = fontSize,
                fontFamily = dinProBlackFamily
            )
        } else {
            // The icon is half the avatar's size (34dp gives 17dp) and is tinted 70% white so it
            // reads as a placeholder.
            Icon(
                painter = painterResource(R.drawable.ic_profile_outline),
                contentDescription = null,
                modifier = Modifier.size(size / 2),
                tint = clWhite.copy(alpha = 0.7f)
            )
        }
    }
}

@Composable
fun ClActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    brush: Brush = clPlayButtonBrush,
    borderColor: Color? = null,
    textColor: Color = clWhite,
    fontSize: TextUnit = 20.sp,
    enabled: Boolean = true
) {
    // The Box gives the button no size of its own, so its dimensions come from the caller's
    // modifier or from the text.
    Box(
        modifier = modifier
            .clip(clChipShape)
            .background(brush, clChipShape)
            .let { baseModifier ->
                if (borderColor != null) {
                    baseModifier.border(1.dp, borderColor, clChipShape)
                } else {
                    baseModifier
                }
            }
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontFamily = dinProBlackFamily,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun ClPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 20.sp
) {
    // Blue play-button brush and no border.
    ClActionButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        brush = clPlayButtonBrush,
        fontSize = fontSize
    )
}

@Composable
fun ClGoldButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 20.sp
) {
    // Gold brush with a gold stroke.
    ClActionButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        brush = clGoldButtonBrush,
        borderColor = clGoldStroke,
        fontSize = fontSize
    )
}

@Composable
fun ClSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 20.sp
) {
    // Blue brush with a matching blue stroke.
    ClActionButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        brush = clBlueButtonBrush,
        borderColor = clBlueButtonStroke,
        fontSize = fontSize
    )
}

@Composable
fun ClDangerButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 20.sp
) {
    // Danger brush and no border.
    ClActionButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        brush = clDangerButtonBrush,
        fontSize = fontSize
    )
}

@Composable
fun ClScreenBackground(modifier: Modifier = Modifier) {
    // The layers are painted in source order: the base color, then the photo, then the depth, side
    // and vignette gradients, each drawn on top of the one before. Reordering the children changes
    // the final look.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(clScreenBase),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the screen without distortion, and the 0.82 alpha lets a little of the base
        // color show through the image.
        Image(
            painter = painterResource(R.drawable.home_background_clbackground2),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.82f
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(clScreenDepthBrush)
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(clScreenSideBrush)
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(clScreenVignetteBrush)
        )
    }
}

@Composable
fun Modifier.clEnter(
    delayMillis: Int = 0,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 14.dp,
    durationMillis: Int = 420
): Modifier {
    // started is remembered, so the entrance runs once each time this call site enters
    // composition. It replays only after the element leaves composition and comes back.
    var started by remember { mutableStateOf(false) }
    // Setting started after the first frame makes animateFloatAsState move from 0 to 1. If the
    // target were 1 from the start, there would be no animation.
    LaunchedEffect(Unit) { started = true }
    // delayMillis is the tween's start delay. Until it passes, progress stays 0, so the element is
    // invisible and sits at its full offset.
    val progress by animateFloatAsState(
        targetValue = if (started) 1f else 0f,
        animationSpec = tween(durationMillis, delayMillis, FastOutSlowInEasing),
        label = "cl_enter"
    )
    // The Dp offsets are converted to pixels using the current screen density.
    val density = LocalDensity.current
    val offsetXPx = with(density) { offsetX.toPx() }
    val offsetYPx = with(density) { offsetY.toPx() }
    // progress is a delegated state, so it is read inside the layer block. Animation frames then
    // update only the layer, without recomposing the caller. For example, with offsetY at 14dp and
    // a density of 3 (42px), a progress of 0.5 gives an alpha of 0.5 and a downward shift of 21px.
    // At a progress of 1, the shift is 0.
    return this.graphicsLayer {
        alpha = progress
        translationX = offsetXPx * (1f - progress)
        translationY = offsetYPx * (1f - progress)
    }
}

/** Slow 0..1 pulse for live accents. One infinite transition per use site. */
@Composable
fun clPulse(durationMillis: Int = 1800, label: String = "cl_pulse"): Float {
    val transition = rememberInfiniteTransition(label = label)
    // In Reverse mode the value rises from 0 to 1 over durationMillis and then falls back, so one
    // full cycle takes twice as long. The default of 1800ms gives 3.6 seconds.
    val value by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = label
    )
    return value
}

@Composable
fun ClStatusDot(online: Boolean, modifier: Modifier = Modifier) {
    // Pending pulses faster than online, at 900ms per half-cycle against 1600ms.
    val pulse = clPulse(if (online) 1600 else 900, "cl_status_dot")
    val color = if (online) ClOnlineGreen else ClPendingAmber
    Canvas(modifier = modifier.size(12.dp)) {
        // The halo's alpha swings between 0.14 and 0.40 as the pulse goes from 0 to 1, and it
        // fills the canvas (a 6dp radius at 12dp). The solid dot uses a fifth of the size, a 2.4dp
        // radius, and does not pulse.
        drawCircle(color = color.copy(alpha = 0.14f + pulse * 0.26f), radius = size.minDimension / 2f)
        drawCircle(color = color, radius = size.minDimension / 5f)
    }
}

@Composable
fun ClStatPill(
    text: String,
    @androidx.annotation.DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    textColor: Color = clWhite,
    iconTint: Color = clTextMuted,
    fontSize: TextUnit = 11.sp,
    contentDescription: String? = null
) {
    // Clip, fill and stroke all use the pill shape; the padding then insets the icon and text from
    // the stroke.
    Row(
        modifier = modifier
            .clip(clStatPillShape)
            .background(clStatPillFill, clStatPillShape)
            .border(1.dp, clStatPillStroke, clStatPillShape)
            .padding(horizontal = 9.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With the default null contentDescription, accessibility services treat the icon as
        // decorative and read only the text.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.size(13.dp),
            tint = iconTint
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 6.dp),
            color = textColor,
            fontSize = fontSize,
            fontFamily = montserratBoldFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun ClMeter(
    fraction: Float,
    modifier: Modifier = Modifier,
    brush: Brush = clPlayButtonGradient
) {
    // fraction is clamped before it is animated, so 1.3 fills the track completely and -0.2
    // empties it. Each new value animates over 700ms from the current width.
    val animated by animateFloatAsState(
        targetValue = fraction.coerceIn(0f, 1f),
        animationSpec = tween(700, easing = FastOutSlowInEasing),
        label = "cl_meter"
    )
    Box(
        modifier = modifier
            .clip(clBadgeShape)
            .background(clTrackFill, clBadgeShape),
        contentAlignment = Alignment.TopStart
    ) {
        // The fill takes the animated fraction of the track's width. Its height comes from
        // fillMaxHeight, which depends on the caller's modifier giving the track a height.
        Box(
            modifier = Modifier
                .fillMaxWidth(animated)
                .fillMaxHeight()
                .background(brush, clBadgeShape)
        )
    }
}

@Composable
fun ClPlayButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    @androidx.annotation.DrawableRes iconRes: Int = R.drawable.ic_play,
    fontSize: TextUnit = 21.sp,
    enabled: Boolean = true
) {
    // The same interaction source goes to clickable below, so the press state can be observed even
    // though the indication is turned off.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val pulse = clPulse(durationMillis = 1700, label = "cl_play_pulse")
    // With the ripple disabled, this shrink to 97% over 120ms is the only visual feedback for a
    // press.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.97f else 1f,
        animationSpec = tween(120, easing = FastOutSlowInEasing),
        label = "cl_play_scale"
    )
    // Scaling comes first in the chain, so the glow and the chip shrink together when pressed.
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .drawBehind {
                // The glow rectangle extends the button by one corner radius on every side. At a
                // density of 3 the radius is 66px, so a 300px-wide button gets a 432px-wide glow
                // and a gradient radius of 216px.
                val cornerRadius = 22.dp.toPx()
                val breath = Brush.radialGradient(
                    colors = listOf(
                        ClPlayBlue.copy(alpha = 0.10f + 0.24f * pulse),
                        Color.Transparent
                    ),
                    radius = size.width / 2f + cornerRadius,
                    center = Offset(size.width / 2f, size.height / 2f)
                )
                drawRoundRect(
                    brush = breath,
                    topLeft = Offset(-cornerRadius, -cornerRadius),
                    size = Size(size.width + 2 * cornerRadius, size.height + 2 * cornerRadius),
                    cornerRadius = CornerRadius(cornerRadius)
                )
            }
            .clip(clChipShape)
            .background(clPlayButtonGradient, clChipShape)
            .border(1.dp, clWhite.copy(alpha = 0.10f + 0.20f * pulse), clChipShape)
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = clWhite
            )
            Text(
                text = text,
                modifier = Modifier.padding(start = 10.dp),
                color = clWhite,
                fontSize = fontSize,
                fontFamily = dinProBlackFamily,
                letterSpacing = 0.06.em,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun ClSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null
) {
    // The colors ease over 160ms, while the thumb position below takes 180ms.
    val trackColor by animateColorAsState(
        targetValue = if (checked) clSwitchTrackOn else clSwitchTrackOff,
        animationSpec = tween(160, easing = FastOutSlowInEasing),
        label = "cl_switch_track"
    )
    val strokeColor by animateColorAsState(
        targetValue = if (checked) clSwitchStrokeOn else clSwitchStrokeOff,
        animationSpec = tween(160, easing = FastOutSlowInEasing),
        label = "cl_switch_stroke"
    )
    val thumbColor by animateColorAsState(
        targetValue = if (checked) clSwitchThumbOn else clSwitchThumbOff,
        animationSpec = tween(160, easing = FastOutSlowInEasing),
        label = "cl_switch_thumb_color"
    )
    // On a 38dp track, a 16dp thumb at a 20dp offset ends at 36dp. That leaves the same 2dp margin
    // on the right as the 2dp offset leaves on the left.
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) 20.dp else 2.dp,
        animationSpec = tween(180, easing = FastOutSlowInEasing),
        label = "cl_switch_thumb"
    )
    // Alpha is applied first in the chain, so in the disabled state the track, stroke and thumb
    // all fade to 45% together.
    val baseModifier = modifier
        .alpha(if (enabled) 1f else 0.45f)
        .size(width = 38.dp, height = 20.dp)
        .clip(clBadgeShape)
        .background(trackColor, clBadgeShape)
        .border(1.dp, strokeColor, clBadgeShape)
    // Without a callback the switch has no toggle handling or switch role, so it only shows
    // checked, and taps must be handled elsewhere.
    val interactiveModifier = if (onCheckedChange != null) {
        baseModifier.toggleable(
            value = checked,
            enabled = enabled,
            role = Role.Switch,
            onValueChange = onCheckedChange
        )
    } else {
        baseModifier
    }
    Box(
        modifier = interactiveModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // CenterStart centers the thumb vertically, leaving (20 - 16) / 2 = 2dp above and below
        // it.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = thumbOffset)
                .size(16.dp)
                .clip(CircleShape)
                .background(thumbColor, CircleShape)
        )
    }
}

@Composable
fun ClStepper(
    value: String,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
    modifier: Modifier = Modifier,
    canDecrease: Boolean = true,
    canIncrease: Boolean = true,
    decreaseDescription: String? = null,
    increaseDescription: String? = null
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ClStepperButton(
            plus = false,
            enabled = canDecrease,
            onClick = onDecrease,
            contentDescription = decreaseDescription
        )
        // The fixed 36dp width keeps the plus button still when the value text changes length, for
        // example from "9" to "10". A single line keeps the row from growing taller.
        Text(
            text = value,
            modifier = Modifier
                .width(36.dp)
                .padding(horizontal = 2.dp),
            color = clWhite,
            fontSize = 14.sp,
            fontFamily = dinProBlackFamily,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
        ClStepperButton(
            plus = true,
            enabled = canIncrease,
            onClick = onIncrease,
            contentDescription = increaseDescription
        )
    }
}

@Composable
private fun ClStepperButton(
    plus: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    contentDescription: String?
) {
    // A disabled button fades to 30% and ignores clicks. The description is given as the click
    // label for accessibility services and is not set as a content description.
    val shapeModifier = Modifier
        .size(26.dp)
        .alpha(if (enabled) 1f else 0.3f)
        .clip(clStatPillShape)
        .background(clStatPillFill, clStatPillShape)
        .border(1.dp, clStatPillStroke, clStatPillShape)
        .clickable(
            enabled = enabled,
            role = Role.Button,
            onClickLabel = contentDescription,
            onClick = onClick
        )
    Box(
        modifier = shapeModifier,
        contentAlignment = Alignment.Center
    ) {
        // The horizontal bar is drawn for both buttons, so the minus sign needs nothing more.
        Box(
            modifier = Modifier
                .size(width = 10.dp, height = 2.dp)
                .background(clWhite, RoundedCornerShape(1.dp))
        )
        // The plus button adds a vertical bar of the same size; Box centering makes the two bars
        // cross at their midpoints.
        if (plus) {
            Box(
                modifier = Modifier
                    .size(width = 2.dp, height = 10.dp)
                    .background(clWhite, RoundedCornerShape(1.dp))
            )
        }
    }
}
