/*
 * Supplies the shared palette, gradient scrims, fonts and text shadow for a loading screen, along
 * with the animated composables built on them: a pulsing brand mark, an indeterminate sweep bar, a
 * stage trail, a rotating tip card and a console feed. Each animated composable creates its own
 * infinite transition, so their loops run independently and are timed by the constants and easing
 * curves at the top. No composable here tracks loading progress itself. The current step, retry
 * flag, title and messages all arrive as parameters. The only internal state is the tip index that
 * TipCard keeps and advances on a timer.
 */
package com.evlaza.openmp.game.ui.hud.components.loading

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.hud.components.chat.Message
import com.jn.compose.launcher.components.GameText
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * Duration in ms of one pass of the sweep from off-left to off-right. With Restart repeat mode,
 * the pass starts over from the left every 1600 ms.
 */
private const val BAR_SWEEP_DURATION = 1600
/**
 * Half-period in ms of the logo animation. With Reverse repeat mode, the logo grows for 1900 ms
 * and shrinks for 1900 ms, so one full cycle takes 3800 ms.
 */
private const val LOGO_PULSE_DURATION = 1900
/**
 * Declared as a Long because it feeds delay(). Each tip stays visible this long before TipCard
 * moves to the next one.
 */
private const val TIP_INTERVAL_MS = 7000L

// -----------------------------------------------------------------------------
// Accent
// -----------------------------------------------------------------------------

val ColorAccent = Color(0xFFE23A3A)
/**
 * The deep variants form the darker shoulders of the gradients, on either side of the brighter
 * accent at their centre.
 */
val ColorAccentDeep = Color(0xFF8E1620)
/**
 * While retrying, the warning pair replaces the accent pair in the bar and in the current step
 * chip.
 */
val ColorWarning = Color(0xFFE8A13C)
val ColorWarningDeep = Color(0xFFB86A28)
val ColorTextPrimary = Color(0xFFF4F8FB)
val ColorTextMuted = Color(0xFFA6B6C0)
/**
 * Low-alpha white, so whatever lies behind the bar shows through the empty track.
 */
val ColorTrack = Color(0x1FFFFFFF)

/**
 * With no start or end given, linearGradient runs from the top-left to the bottom-right of the
 * area it fills.
 */
val BackdropGradient = Brush.linearGradient(
    listOf(Color(0xFF0B131B), Color(0xFF0A1118), Color(0xFF02060A))
)

/**
 * Darkest at the top and bottom and lightest at the 42% stop, so the middle band lets more of the
 * background through.
 */
val ScrimVertical = Brush.verticalGradient(
    0f to Color(0xE6060A0F),
    0.42f to Color(0x66060A0F),
    1f to Color(0xF2040709)
)

/**
 * Darkens only the left and right edges; from 28% to 72% of the width it is fully transparent.
 */
val ScrimHorizontal = Brush.horizontalGradient(
    0f to Color(0x8C02060A),
    0.28f to Color.Transparent,
    0.72f to Color.Transparent,
    1f to Color(0x8C02060A)
)

// -----------------------------------------------------------------------------
// Type
// -----------------------------------------------------------------------------

val DinProBlack = FontFamily(Font(R.font.din_pro_black))
val MontserratBold = FontFamily(Font(R.font.montserrat_bold))
val MontserratMedium = FontFamily(Font(R.font.montserrat_medium))

/**
 * A shadow offset 1 px downward with a 4 px blur, applied to every text in this file.
 */
val TextShadow = Shadow(
    color = Color(0xCC000000),
    offset = Offset(0f, 1f),
    blurRadius = 4f
)

/**
 * A symmetric ease-in-out curve shared by the logo pulse, the step blink and the live dot.
 */
private val PulseEasing = CubicBezierEasing(0.4f, 0f, 0.6f, 1f)
/**
 * Because of the easing, the segment moves slowest near the ends of its travel, where it is partly
 * or fully outside the track.
 */
private val SweepEasing = CubicBezierEasing(0.45f, 0f, 0.55f, 1f)

/**
 * The canvas is 14dp tall: the glow pass fills this full height, while the 5dp track is centred
 * inside it.
 */
private val BarBoxHeight = 14.dp
private val BarTrackHeight = 5.dp

// -----------------------------------------------------------------------------
// Brand mark — gently pulsing logo over a soft accent bloom.
// -----------------------------------------------------------------------------

@Composable
fun BrandMark(size: Dp, compact: Boolean, modifier: Modifier = Modifier) {
    // Pulse and glow share one transition with the same duration, easing and Reverse mode, so they
    // stay in phase and the logo is largest exactly when it is brightest.
    val transition = rememberInfiniteTransition(label = "loading-brand")
    val pulse by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(LOGO_PULSE_DURATION, easing = PulseEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logo-pulse"
    )

    // Glow scales both the bloom alpha and the image alpha, so the two dim together down to 90%.
    val glow by transition.animateFloat(
        initialValue = 0.9f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(LOGO_PULSE_DURATION, easing = PulseEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logo-glow"
    )

    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = modifier) {
        // The box is 90% as wide as it is tall; for example, a size of 100.dp gives a box 90dp
        // wide and 100dp high.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .height(size)
                .width(size * 0.9f)
        ) {
            // Soft accent bloom behind the mark.
            Canvas(Modifier.matchParentSize()) {
                // this.size here is the canvas size in px, not the Dp parameter of the same name.
                // Height is the larger side, so a 90x100 px box gets a 75 px radius and a circle
                // wider than the box.
                val radius = this.size.maxDimension * 0.75f
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            ColorAccent.copy(alpha = 0.16f * glow),
                            ColorAccentDeep.copy(alpha = 0.06f * glow),
                            Color.Transparent
                        ),
                        center = center,
                        radius = radius
                    ),
                    radius = radius
                )
            }

            // graphicsLayer scales only the drawing, not the layout, so the 5% pulse never moves
            // the title below.
            Image(
                painter = painterResource(R.drawable.cl_loading_logo),
                contentDescription = null,
                modifier = Modifier
                    .matchParentSize()
                    .graphicsLayer {
                        scaleX = pulse
                        scaleY = pulse
                        alpha = glow
                    },
                contentScale = ContentScale.Fit
            )
        }

        // Compact mode tightens this gap, shrinks the title from 22sp to 18sp and drops the
        // subtitle.
        Spacer(modifier = Modifier.height(if (compact) 4.dp else 8.dp))

        Text(
            text = "CRIMINAL LIFE",
            color = ColorTextPrimary,
            fontSize = (if (compact) 18 else 22).sp,
            fontFamily = DinProBlack,
            letterSpacing = 0.14.em,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(shadow = TextShadow)
        )

        if (!compact) {
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = "ROLEPLAY",
                color = ColorAccent.copy(alpha = 0.85f),
                fontSize = 9.sp,
                fontFamily = MontserratBold,
                letterSpacing = 0.5.em,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyle(shadow = TextShadow)
            )
        }
    }
}

// -----------------------------------------------------------------------------
// Indeterminate bar — a soft accent segment glides across a dim track.
// -----------------------------------------------------------------------------

@Composable
fun IndeterminateBar(width: Dp, warning: Boolean, modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "loading-bar")
    val sweep by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(BAR_SWEEP_DURATION, easing = SweepEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "bar-sweep"
    )

    // The warning flag swaps both colours of the gradient together, so the sweep keeps its shape
    // and changes only its hue.
    val accent = if (warning) ColorWarning else ColorAccent
    val accentDeep = if (warning) ColorWarningDeep else ColorAccentDeep

    Canvas(
        modifier = modifier
            .width(width)
            .height(BarBoxHeight)
    ) {
        // The track is centred vertically: top = (14dp - 5dp) / 2 = 4.5dp, converted to px. A
        // corner radius of half the track height gives it pill-shaped ends.
        val trackHeight = BarTrackHeight.toPx()
        val top = (size.height - trackHeight) / 2f
        val corner = CornerRadius(trackHeight / 2f)

        // Track
        drawRoundRect(
            color = ColorTrack,
            topLeft = Offset(0f, top),
            size = Size(size.width, trackHeight),
            cornerRadius = corner
        )

        // Two staggered sweeps, the second one dimmer.
        drawSweep(sweep, accent, accentDeep, top, trackHeight, corner, 1f)
        // The second sweep runs half a cycle behind the first, and the modulo wraps it back into
        // range; for example, a sweep of 0.7 puts it at 0.2. It is drawn at 32% intensity.
        drawSweep((sweep + 0.5f) % 1f, accent, accentDeep, top, trackHeight, corner, 0.32f)
    }
}

/**
 * Draws one segment for a progress value from 0 to 1. The gradient spans the whole unclipped
 * segment, while the rectangles are clipped to the canvas, so the fade stays attached to the
 * segment as it enters and leaves.
 */
private fun DrawScope.drawSweep(
    progress: Float,
    accent: Color,
    accentDeep: Color,
    top: Float,
    trackHeight: Float,
    corner: CornerRadius,
    intensity: Float
) {
    // The segment width is 38% of the canvas width.
    val barWidth = size.width * 0.38f
    // Slide from fully off-left to fully off-right.
    val left = (size.width + barWidth) * progress - barWidth
    // Worked example for a width of 100: barWidth is 38 and the travel is 138. Progress 0 gives
    // left = -38, progress 0.5 gives left = 31 (a segment from 31 to 69), and progress 1 gives
    // left = 100.
    val startX = left.coerceAtLeast(0f)
    val endX = (left + barWidth).coerceAtMost(size.width)
    // At progress 0 or 1 the segment lies entirely outside the canvas, so nothing is drawn rather
    // than a rectangle of zero or negative width.
    if (endX <= startX) return

    // The gradient is anchored to the unclipped span from left to left + barWidth. When the
    // segment is cut off at an edge, only its visible part of the gradient shows, instead of the
    // whole gradient squeezed into the clipped width.
    val brush = Brush.horizontalGradient(
        colors = listOf(
            Color.Transparent,
            accentDeep.copy(alpha = 0.85f * intensity),
            accent.copy(alpha = intensity),
            accentDeep.copy(alpha = 0.85f * intensity),
            Color.Transparent
        ),
        startX = left,
        endX = left + barWidth
    )

    // Soft glow around the bright core.
    drawRoundRect(
        brush = brush,
        topLeft = Offset(startX, 0f),
        size = Size(endX - startX, size.height),
        cornerRadius = CornerRadius(size.height / 2f),
        alpha = 0.2f * intensity
    )
    // The core pass is drawn after the glow so it sits on top. It uses the track height and
    // corners, while the glow fills the full box height at 20% of the intensity.
    drawRoundRect(
        brush = brush,
        topLeft = Offset(startX, top),
        size = Size(endX - startX, trackHeight),
        cornerRadius = corner
    )
}

// -----------------------------------------------------------------------------
// Load stages — the connection rail, drawn as a step trail.
// -----------------------------------------------------------------------------

@Composable
fun StepTrail(step: LoadingStep, retrying: Boolean, modifier: Modifier = Modifier) {
    // Blinks between 0.35 and 1 over 900 ms in each direction; only the current step's dot uses
    // it.
    val transition = rememberInfiniteTransition(label = "loading-steps")
    val blink by transition.animateFloat(
        initialValue = 0.35f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = PulseEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "step-blink"
    )

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        // Steps are laid out in enum declaration order, and passed and current are decided by
        // comparing ordinals, so display order and progress order are one and the same.
        LoadingStep.entries.forEachIndexed { index, entry ->
            if (index > 0) {
                // A connector is drawn before every entry except the first. It is lit once the
                // entry it leads into is reached; for example, with the step at ordinal 2, the
                // connectors before entries 1 and 2 are lit and later ones stay dim.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 7.dp)
                        .width(18.dp)
                        .height(1.dp)
                        .background(
                            if (entry.ordinal <= step.ordinal) {
                                ColorAccent.copy(alpha = 0.45f)
                            } else {
                                Color.White.copy(alpha = 0.12f)
                            }
                        )
                )
            }

            // Only the current step turns to the warning colour while retrying; steps already
            // passed keep the accent.
            StepChip(
                label = entry.label,
                passed = entry.ordinal < step.ordinal,
                current = entry == step,
                warning = retrying && entry == step,
                dotAlpha = blink
            )
        }
    }
}

@Composable
private fun StepChip(
    label: String,
    passed: Boolean,
    current: Boolean,
    warning: Boolean,
    dotAlpha: Float
) {
    // The order of the branches matters: warning is checked before current, so a retrying step
    // shows the warning colour instead of the accent.
    val color = when {
        warning -> ColorWarning
        current -> ColorAccent
        passed -> ColorAccent.copy(alpha = 0.7f)
        else -> Color.White.copy(alpha = 0.3f)
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Canvas(Modifier.size(6.dp)) {
            // Only the current step's dot blinks; every other dot is drawn at full alpha with its
            // own colour.
            drawCircle(color = color, alpha = if (current) dotAlpha else 1f)
        }

        Spacer(modifier = Modifier.width(5.dp))

        Text(
            text = label,
            color = if (current || passed) color else Color.White.copy(alpha = 0.38f),
            fontSize = 8.5.sp,
            fontFamily = MontserratBold,
            letterSpacing = 0.18.em,
            maxLines = 1,
            style = TextStyle(shadow = TextShadow)
        )
    }
}

// -----------------------------------------------------------------------------
// Tips — one rotating roleplay tip, crossfaded on each change.
// -----------------------------------------------------------------------------

@Composable
fun TipCard(compact: Boolean, modifier: Modifier = Modifier) {
    // Starts on a random tip, and remember keeps the index across recompositions. LOADING_TIPS
    // must not be empty: Random.nextInt(0) throws, and so would the modulo below.
    var index by remember { mutableIntStateOf(Random.nextInt(LOADING_TIPS.size)) }

    // Keyed on Unit, the loop starts once when TipCard enters composition and is cancelled at the
    // suspending delay when it leaves. After the last tip, the index wraps back to 0.
    LaunchedEffect(Unit) {
        while (true) {
            delay(TIP_INTERVAL_MS)
            index = (index + 1) % LOADING_TIPS.size
        }
    }

    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Canvas(Modifier.size(5.dp)) { drawCircle(color = ColorAccent) }
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "DICA DE ROLEPLAY",
                color = ColorAccent.copy(alpha = 0.9f),
                fontSize = 8.5.sp,
                fontFamily = MontserratBold,
                letterSpacing = 0.22.em,
                maxLines = 1,
                style = TextStyle(shadow = TextShadow)
            )
        }

        Spacer(modifier = Modifier.height(5.dp))

        // Keyed on the index, so each change fades the old tip out and the new one in over 420 ms.
        Crossfade(
            targetState = index,
            animationSpec = tween(420),
            label = "loading-tip"
        ) { current ->
            Text(
                text = LOADING_TIPS[current],
                color = ColorTextPrimary.copy(alpha = 0.82f),
                fontSize = (if (compact) 10 else 11).sp,
                fontFamily = MontserratMedium,
                lineHeight = (if (compact) 14 else 16).sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(shadow = TextShadow)
            )
        }
    }
}

// -----------------------------------------------------------------------------
// Console feed — recent chat lines.
// -----------------------------------------------------------------------------

@Composable
fun ConsoleFeed(
    messages: ImmutableList<Message>,
    title: String?,
    modifier: Modifier = Modifier
) {
    // End alignment right-aligns the header and every line.
    Column(
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null title falls back to the fixed default header.
            Text(
                text = title ?: "LOG DE CONEXÃO",
                color = ColorTextMuted.copy(alpha = 0.85f),
                fontSize = 8.5.sp,
                fontFamily = MontserratBold,
                letterSpacing = 0.18.em,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(shadow = TextShadow)
            )
            Spacer(modifier = Modifier.width(6.dp))
            LiveDot()
        }

        Spacer(modifier = Modifier.height(4.dp))

        // With no messages, a single dim placeholder line is shown in place of the feed.
        if (messages.isEmpty()) {
            Text(
                text = "Preparando a sessão...",
                color = ColorTextPrimary.copy(alpha = 0.45f),
                fontSize = 9.5.sp,
                fontFamily = MontserratMedium,
                textAlign = TextAlign.End,
                maxLines = 1,
                style = TextStyle(shadow = TextShadow)
            )
        } else {
            val lastIndex = messages.lastIndex
            messages.forEachIndexed { index, message ->
                // Older lines fade back; the freshest line glows.
                val age = (index + 1).toFloat() / messages.size
                // Alpha is 0.34 + 0.66 × (index + 1) / size. With three messages this gives 0.56,
                // 0.78 and 1.0, so the newest line is always fully opaque, and a single message is
                // too.
                val alpha = 0.34f + age * 0.66f

                // Only the newest line is wrapped in a Crossfade keyed on its text, so a change to
                // that text fades over 260 ms, while older lines update instantly.
                if (index == lastIndex) {
                    Crossfade(
                        targetState = message.text,
                        animationSpec = tween(260),
                        label = "loading-console-line"
                    ) { text ->
                        ConsoleLine(text = text, alpha = alpha)
                    }
                } else {
                    ConsoleLine(text = message.text, alpha = alpha)
                }
            }
        }
    }
}

@Composable
private fun ConsoleLine(text: String, alpha: Float) {
    // The alpha is applied through the modifier rather than the colour, so the shadow fades
    // together with the text.
    GameText(
        text = text,
        modifier = Modifier.alpha(alpha),
        color = ColorTextPrimary,
        fontSize = 9.5.sp,
        fontFamily = MontserratMedium,
        textAlign = TextAlign.End,
        lineHeight = 13.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TextStyle(shadow = TextShadow)
    )
}

@Composable
private fun LiveDot(modifier: Modifier = Modifier) {
    // Runs its own 1100 ms loop between 0.25 and 1, independent of the step trail's blink.
    val transition = rememberInfiniteTransition(label = "loading-live")
    val blink by transition.animateFloat(
        initialValue = 0.25f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1100, easing = PulseEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "live-blink"
    )

    Canvas(modifier.size(5.dp)) {
        drawCircle(color = ColorAccent, alpha = blink)
    }
}
