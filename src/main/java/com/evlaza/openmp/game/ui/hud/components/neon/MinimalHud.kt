package com.evlaza.openmp.game.ui.hud.components.neon

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.ui.hud.HudStats
import com.evlaza.openmp.game.ui.hud.HudStyle
import com.evlaza.openmp.game.ui.hud.RadarAnchor

import java.util.Locale

/**
 * Minimal HUD: health and armour as arcs around the radar, wanted dots below it, and
 * money · id · online chips plus the weapon panel at the top right.
 */

private val SoftWhite = Color(0xE6FFFFFF)

/** Armour arc colour. */
private val ArmourBlue = Color(0xFF5FB2FF)

// Bezel-arc geometry: orbit radius as a multiple of the disc radius, and the full sweep of each
// arc in degrees.
private const val ARC_ORBIT = 1.095f
private const val ARC_SWEEP = 150f

/** Dimmed white for hairlines and secondary text. */
private val Faint = Color(0xB3FFFFFF)

private val HealthRed = Color(0xFFFF4D55)
private val ChipFill = Color(0x2EFFFFFF)
private val ChipStroke = Color(0xA6FFFFFF)
private val ChipShapeSmall = RoundedCornerShape(8.dp)

// Drop shadow for HUD text.
private val TextShadow = Shadow(Color(0xE6000000), Offset(0f, 1.5f), 6f)

@Composable
fun MinimalHud(modifier: Modifier = Modifier) {
    val stats by HudStats.stats.collectAsState()
    // When the HUD is hidden, nothing is composed and radar geometry is not collected.
    if (!stats.visible) return
    val geometry by RadarAnchor.geometry.collectAsState()
    BoxWithConstraints(modifier.fillMaxSize()) {
        val w = constraints.maxWidth.toFloat()
        val h = constraints.maxHeight.toFloat()
        // Half of the style's below-radar spacing, converted to pixels, separates the frame bottom
        // from the dots.
        val gap = with(LocalDensity.current) { HudStyle.MINIMAL.belowRadar.div(2).toPx() }
        // With no radar geometry, neither the ring nor the dots are drawn, but the chips and
        // weapon panel still are.
        geometry?.let { g ->
            val cx = g.centerX * w
            val cy = g.centerY * h
            // The radius is a fraction of height, as cy is, while cx is a fraction of width, so
            // the ring stays circular on any aspect ratio.
            val discPx = g.radius * h
            // Health + armour as arcs around the radar disc.
            RadarRing(cx, cy, discPx, stats.health, stats.armour)
            // Wanted dots below the radar frame.
            if (stats.wanted > 0) {
                WantedDots(
                    count = stats.wanted,
                    modifier = Modifier.centerAt(cx, discPx * RadarAnchor.FRAME_BOTTOM + cy + gap)
                )
            }
        }
        // top-right — money · id · online, with the weapon panel underneath
        Column(
            Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.End
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                // Money turns red when negative.
                val money = remember(stats.money) { "%,d".format(Locale("pt", "BR"), stats.money) }
                InfoChip(
                    text = money,
                    subtext = "\$",
                    bold = true,
                    alert = stats.money < 0,
                )
                InfoChip(text = "ID ${stats.playerId}")
                InfoChip(
                    icon = NeonIcons.Users,
                    text = stats.online.toString(),
                )
            }

            WeaponPanel(stats, w, h, false, SolidColor(SoftWhite), TextShadow, true)
        }
    }
}

/**
 * Health + armour around the radar itself: health sweeps clockwise from the lower left, armour
 * counter-clockwise from the lower right, each over at most 150°.
 */
@Composable
private fun RadarRing(cx: Float, cy: Float, discPx: Float, health: Int, armour: Int) {
    // Values are percentages clamped to 0..1 before animating. Health 150 gives 1.0 and -5 gives
    // 0.0. Each change eases over 260 ms.
    val healthFraction by animateFloatAsState(
        (health / 100f).coerceIn(0f, 1f), tween(260), label = "minimalHealth")
    val armourFraction by animateFloatAsState(
        (armour / 100f).coerceIn(0f, 1f), tween(260), label = "minimalArmour")
    Canvas(Modifier.fillMaxSize()) {
        val centre = Offset(cx, cy)
        // dark plate behind the bezel + one crisp hairline
        drawCircle(Color(0x80000000), radius = discPx * 1.02f, center = centre,
            style = Stroke(discPx * 0.050f))
        // The hairline width is in dp, so it keeps the same thickness while the plate stroke
        // scales with the disc.
        drawCircle(SoftWhite, radius = discPx * 1.012f, center = centre,
            style = Stroke(1.2.dp.toPx()))

        // At 1.095 × the disc radius the arcs sit outside the dark plate, whose centre line is at
        // 1.02 ×.
        val orbit = discPx * ARC_ORBIT
        val stroke = 4.2.dp.toPx()
        val tl = Offset(cx - orbit, cy - orbit)
        val diam = Size(orbit * 2, orbit * 2)
        // The rail is 1.5 dp wider than the bar, so it shows as a dark outline around the coloured
        // arc.
        val rail = Stroke(stroke + 1.5.dp.toPx(), cap = StrokeCap.Round)
        val bar = Stroke(stroke, cap = StrokeCap.Round)

        // Dim rails under the full length of both arcs.
        drawArc(Color(0x8C000000), startAngle = 105f, sweepAngle = ARC_SWEEP, useCenter = false,
            topLeft = tl, size = diam, style = rail)
        // A negative sweep runs counter-clockwise. With 0° at three o'clock and angles growing
        // clockwise, health covers 105°→255° up the left side and armour covers 75°→-75° up the
        // right, leaving 30° gaps at the bottom and top.
        drawArc(Color(0x8C000000), startAngle = 75f, sweepAngle = -ARC_SWEEP, useCenter = false,
            topLeft = tl, size = diam, style = rail)

        // Fractions under 0.005 (below one point of 100) are skipped, so an empty stat draws only
        // the rail.
        if (healthFraction > 0.005f) {
            drawArc(HealthRed, startAngle = 105f, sweepAngle = healthFraction * ARC_SWEEP, useCenter = false,
                topLeft = tl, size = diam, style = bar)
        }
        if (armourFraction > 0.005f) {
            drawArc(ArmourBlue, startAngle = 75f, sweepAngle = armourFraction * -ARC_SWEEP, useCenter = false,
                topLeft = tl, size = diam, style = bar)
        }
    }
}

/** Wanted level as six dots — filled red up to the level, hollow for the rest. */
@Composable
private fun WantedDots(count: Int, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        // There are always six dots. A count above six fills all of them, and a count of zero is
        // never passed in.
        for (i in 0 until 6) {
            val filled = i < count
            Box(
                Modifier
                    .size(7.dp)
                    .background(if (filled) HealthRed else Color(0x66000000), CircleShape)
                    .border(1.2.dp, if (filled) HealthRed else Faint, CircleShape)
            )
        }
    }
}

/** Rounded chip: optional leading icon, optional dimmed prefix, then Montserrat text. */
@Composable
private fun InfoChip(
    text: String,
    icon: ImageVector? = null,
    subtext: String? = null,
    bold: Boolean = false,
    alert: Boolean = false,
) {
    val ink = if (alert) HealthRed else Color.White
    val textStyle = TextStyle(
        color      = ink,
        fontSize   = 11.sp,
        fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium,
        fontFamily = montserrat,
    )
    Row(
        Modifier
            .height(24.dp)
            .background(ChipFill, ChipShapeSmall)
            .border(0.8.dp, ChipStroke, ChipShapeSmall)
            .padding(horizontal = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) Icon(icon, null, Modifier.size(11.dp), tint = SoftWhite)
        // The prefix stays dimmed even when the alert colour turns the main text red.
        if (subtext != null) Text(text = subtext, style = textStyle.copy(color = Faint))
        Text(text = text, style = textStyle)
    }
}
