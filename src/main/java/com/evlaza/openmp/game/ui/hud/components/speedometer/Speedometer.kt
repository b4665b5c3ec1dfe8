/*
 * Draws a vehicle HUD panel from a SpeedometerState: a large speed number with a km/h label and a
 * gradient bar, HP and fuel readouts to its left, and four status icons below. The public entry
 * draws nothing when the state is not visible and otherwise hands off to the content composable.
 * The content clamps speed, and on each change runs an effect that compares it with the previous
 * speed held in remembered state. A rise of at least the trigger delta plays a short scale pulse
 * on the number and a flash over the bar. Status icons fade between colours, and the bar is
 * painted on a Canvas.
 */
package com.evlaza.openmp.game.ui.hud.components.speedometer

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.game.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Minimum rise between consecutive clamped speeds that starts the pulse; for example, 50 to 53
 * triggers it, while 50 to 52 does not.
 */
private const val ACCEL_TRIGGER_DELTA = 3
/**
 * Total pulse length in ms; each animation splits it into two 130 ms halves, out and back.
 */
private const val ACCEL_ANIM_DURATION = 260

private val IconSize = 14.dp
private val TrackWidth = 120.dp
private val TrackHeight = 6.dp
private val TrackCorner = 2.dp

private val ColorChipIdle = Color(0x80FFFFFF)
private val ColorEngineOn = Color(0xFF4ADE80)
private val ColorLightOn = Color(0xFFFFD23A)
private val ColorLockLocked = Color(0xFFFF5A6E)
private val ColorLockUnlocked = Color(0xFF4ADE80)
private val ColorBootOpen = Color(0xFF4ADE80)
private val ColorBootClosed = Color(0xFFFF5A6E)

private val TrackColor = Color(0x26FFFFFF)
/**
 * Green to yellow to red across the whole track width; clipping shows only the part up to the
 * current progress, so the colour at the leading edge reflects the speed.
 */
private val SpeedGradient = listOf(Color(0xFF4ADE80), Color(0xFFFFEB3B), Color(0xFFFF3A3A))
/**
 * Transparent at both ends and opaque in the middle, so the flash glows at the centre of the
 * track.
 */
private val ThrustGradient = listOf(Color(0x001CE7FF), Color(0xFF1CE7FF), Color(0x001CE7FF))

private val DinProBlack =
    FontFamily(Font(R.font.din_pro_black))
private val MontserratBold =
    FontFamily(Font(R.font.montserrat_bold))
private val TextShadow = Shadow(color = Color.Black, offset = Offset(0f, 1f), blurRadius = 3f)

/**
 * The first curve shapes the number pulse; the second starts fast and settles, shaping the bar
 * flash.
 */
internal val AccelerateDecelerate = CubicBezierEasing(0.4f, 0f, 0.6f, 1f)
internal val Decelerate = CubicBezierEasing(0f, 0f, 0.2f, 1f)

@Composable
fun Speedometer(state: SpeedometerState, modifier: Modifier = Modifier) {
    // Returning early takes the content out of composition, so its remembered animations and
    // previous speed are dropped, and the first speed after becoming visible again only sets a new
    // baseline.
    if (!state.visible) return
    SpeedometerContent(state, modifier)
}

@Composable
private fun SpeedometerContent(state: SpeedometerState, modifier: Modifier = Modifier) {
    // Clamped once, so the number, the bar and the rise comparison all use the same value.
    val speed = state.speed.coerceIn(0, SpeedometerState.MAX_SPEED)

    // Acceleratie-effect: opschaal-puls op het getal + flits op de balk
    // wanneer de snelheid met minstens ACCEL_TRIGGER_DELTA stijgt.
    val scale = remember { Animatable(1f) }
    val thrust = remember { Animatable(0f) }
    // Int.MIN_VALUE marks that there is no previous speed yet, so the first value never pulses.
    val prevSpeed = remember { mutableIntStateOf(Int.MIN_VALUE) }
    // Keyed on speed, so a new value cancels any running pulse and restarts this block.
    LaunchedEffect(speed) {
        val prev = prevSpeed.intValue
        prevSpeed.intValue = speed
        // Resetting first clears leftovers from a cancelled pulse, so the number does not stay
        // enlarged and the bar does not stay lit.
        scale.snapTo(1f)
        thrust.snapTo(0f)
        // The sentinel test runs first, so speed - Int.MIN_VALUE, which would overflow, is never
        // computed; drops and small rises stop here after the reset.
        if (prev == Int.MIN_VALUE || speed - prev < ACCEL_TRIGGER_DELTA) return@LaunchedEffect
        // coroutineScope waits for both launches, so the pulse and flash run side by side and the
        // effect ends only when both are back at rest.
        coroutineScope {
            launch {
                scale.animateTo(1.08f, tween(ACCEL_ANIM_DURATION / 2, easing = AccelerateDecelerate))
                scale.animateTo(1f, tween(ACCEL_ANIM_DURATION / 2, easing = AccelerateDecelerate))
            }
            launch {
                // Peaks at 0.95, which SpeedTrack uses as the flash alpha.
                thrust.animateTo(0.95f, tween(ACCEL_ANIM_DURATION / 2, easing = Decelerate))
                thrust.animateTo(0f, tween(ACCEL_ANIM_DURATION / 2, easing = Decelerate))
            }
        }
    }

    Column(
        modifier = modifier.padding(bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(verticalAlignment = Alignment.Bottom) {
            // HP + brandstof (links)
            Column(
                modifier = Modifier.padding(end = 14.dp, bottom = 10.dp),
                horizontalAlignment = Alignment.End,
            ) {
                // HP is shown as given, while fuel is clamped to 0..MAX_FUEL.
                SpeedometerStat(R.drawable.cl_speedo_ic_heart, state.hpPercent)
                SpeedometerStat(R.drawable.cl_speedo_ic_fuel_drop, state.fuel.coerceIn(0, SpeedometerState.MAX_FUEL), Modifier.padding(top = 2.dp))
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = speed.toString(),
                    modifier = Modifier.graphicsLayer {
                        scaleX = scale.value
                        scaleY = scale.value
                    },
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 56.sp,
                        fontFamily = DinProBlack,
                    ),
                )
                // The negative offset pulls the label and bar up under the large number.
                Column(
                    modifier = Modifier.offset(y = (-6).dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = "km/h",
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 8.sp,
                            fontFamily = MontserratBold,
                            letterSpacing = 0.22.em,
                        ),
                    )
                    // Schaal 0–240 km/h
                    SpeedTrack(
                        progress = speed.coerceAtMost(SpeedometerState.SPEED_TRACK_MAX).toFloat() / SpeedometerState.SPEED_TRACK_MAX,
                        thrust = thrust.value,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
        }

        // Iconenrijen
        Column(
            modifier = Modifier.padding(start = 14.dp, bottom = 10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Engine and light chips fall back to the translucent idle colour when off.
                SpeedometerChip(R.drawable.cl_speedo_ic_engine, if (state.engine) ColorEngineOn else ColorChipIdle)
                SpeedometerChip(R.drawable.cl_speedo_ic_light, if (state.light) ColorLightOn else ColorChipIdle, Modifier.padding(start = 6.dp))
            }
            Row(modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                // Lock and boot chips never use the idle colour; each of their two states has its
                // own red or green.
                SpeedometerChip(R.drawable.cl_speedo_ic_lock, if (state.locked) ColorLockLocked else ColorLockUnlocked)
                SpeedometerChip(R.drawable.cl_speedo_ic_boot, if (state.boot) ColorBootOpen else ColorBootClosed, Modifier.padding(start = 6.dp))
            }
        }
    }
}

@Composable
private fun SpeedometerStat(icon: Int, value: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(IconSize))
        Text(
            text = value.toString(),
            modifier = Modifier.padding(start = 4.dp),
            style = TextStyle(color = Color.White, fontSize = 14.sp, fontFamily = DinProBlack, shadow = TextShadow),
        )
    }
}

@Composable
private fun SpeedometerChip(icon: Int, color: Color, modifier: Modifier = Modifier) {
    // Animating the tint makes a state change fade rather than jump.
    val tint by animateColorAsState(color)
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = modifier.size(IconSize),
        tint = tint,
    )
}

@Composable
private fun SpeedTrack(progress: Float, thrust: Float, modifier: Modifier = Modifier) {
    Canvas(modifier.width(TrackWidth).height(TrackHeight)) {
        val radius = CornerRadius(TrackCorner.toPx(), TrackCorner.toPx())
        // The empty track is drawn at full width behind the fill.
        drawRoundRect(color = TrackColor, cornerRadius = radius)
        // Progress is speed capped at SPEED_TRACK_MAX divided by that maximum, so any higher speed
        // fills the bar completely.
        val fillWidth = size.width * progress.coerceIn(0f, 1f)
        if (fillWidth > 0f) {
            // Clipping cuts the full-width gradient instead of squeezing it, so each colour stays
            // at a fixed position along the track.
            clipRect(right = fillWidth) {
                drawRoundRect(brush = Brush.horizontalGradient(SpeedGradient), cornerRadius = radius)
            }
        }
        // Drawn last, over the fill, and skipped while no flash is running.
        if (thrust > 0f) {
            drawRoundRect(brush = Brush.horizontalGradient(ThrustGradient), cornerRadius = radius, alpha = thrust)
        }
    }
}
