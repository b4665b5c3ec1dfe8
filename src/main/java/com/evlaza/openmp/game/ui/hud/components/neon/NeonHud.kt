/*
 * Draws a neon-style game HUD from the values in HudStats.stats and RadarAnchor.geometry, and
 * redraws whenever either flow emits. When radar geometry is present, it turns the fractional
 * radar centre and radius into pixels and draws health and armour arcs, value pills and a
 * wanted-star pill around the radar. A top-right column holds the quick-command tiles, which pass
 * fixed strings to onCommand, then an info pill and the weapon panel. The weapon panel measures
 * its own bounds and sends them to the native side as screen fractions through
 * HudNative.placeWeaponPanel.
 */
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.hud.HudNative
import com.evlaza.openmp.game.ui.hud.HudStats
import com.evlaza.openmp.game.ui.hud.HudStyle
import com.evlaza.openmp.game.ui.hud.RadarAnchor
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ActionChip
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ChipTone
import com.evlaza.openmp.game.ui.hud.components.keybind_button.dinProBlackFontFamily

import java.util.Locale

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Pink and Cyan mark health and armour in both the arcs and the pills, Magenta and Orange form the
 * ammo gradient, Track is the unfilled arc colour and Dim is the secondary text and icon colour.
 */
private val Pink = Color(0xFFFF3D7F)
private val Cyan = Color(0xFF35E7FF)
private val Green = Color(0xFF5EFFA0)
private val Gold = Color(0xFFFFE25E)
private val Magenta = Color(0xFFFF4FD8)
private val Orange = Color(0xFFFFB14F)
private val Track = Color(0x38FFFFFF)
private val Dim = Color(0xB3FFFFFF)
/**
 * All three values scale with the radar radius. ARC_WIDTH is the stroke as a fraction of it,
 * ARC_SWEEP is the degrees each arc spans, and ARC_ORBIT is the arc circle's radius as a multiple
 * of it. For r = 200 px, arcs lie on a 220 px circle with a 15 px stroke.
 */
private const val ARC_WIDTH = 0.075f
private const val ARC_SWEEP = 160f
private const val ARC_ORBIT = 1.10f

// Comandos enviados pelos tiles de acesso rapido
const val COMMAND_MENU = "/menu"
const val COMMAND_PHONE = "/celular"
const val COMMAND_GPS = "/gps"
const val COMMAND_CONFIG = "/config"

/** Gradiente de vidro reutilizado nos paineis, com borda clara. */
private val GlassBrush = Brush.verticalGradient(
    listOf(Color(0xB8283150), Color(0xB80D1222)),
)
private val GlassStroke = Color(0x47FFFFFF)
/**
 * The border is drawn after the background with the same shape, so it follows the rounded outline
 * on top of the gradient.
 */
private fun Modifier.glass(shape: Shape) =
    background(GlassBrush, shape).border(1.dp, GlassStroke, shape)

/** Posiciona o conteudo pelo CENTRO em (x, y) — independente do tamanho medido. */
fun Modifier.centerAt(x: Float, y: Float) = layout { m, c ->
    val p = m.measure(c.copy(minWidth = 0, minHeight = 0))
    // The child is measured without minimum sizes, so it keeps its own size, while the layout
    // reports 0×0 so it takes no space in its parent. The child is placed half its size up and
    // left. For example, at (300, 500) a 60×20 child lands at (270, 490), so (x, y) are pixel
    // coordinates from the parent's top-left.
    layout(0, 0) { p.place((x - p.width / 2f).roundToInt(), (y - p.height / 2f).roundToInt()) }
}

/**
 * Holds the Medium and Bold weights that InfoPill's labels select by FontWeight.
 */
val montserrat = FontFamily(
    Font(R.font.montserrat_medium, FontWeight.Medium),
    Font(R.font.montserrat_bold, FontWeight.Bold),
)

@Composable
fun NeonHud(onCommand: (String) -> Unit, modifier: Modifier = Modifier) {
    val state = HudStats.stats.collectAsState()
    // Returning before anything else is composed hides every part of the HUD, including the tiles
    // and the weapon panel, so no weapon-panel geometry is reported while hidden.
    if (!state.value.visible) return
    // A null geometry skips only the radar-bound elements; the top-right column still shows.
    val geometry = RadarAnchor.geometry.collectAsState().value
    BoxWithConstraints(modifier.fillMaxSize()) {
        // constraints are in pixels, which is the unit centerAt and the Canvas expect.
        val w = constraints.maxWidth.toFloat()
        val h = constraints.maxHeight.toFloat()
        if (geometry != null) {
            // The radius is scaled by height only, so the ring stays circular whatever the aspect
            // ratio. For example, centerX 0.1, centerY 0.8 and radius 0.12 on a 1920×1080 screen
            // give cx = 192, cy = 864 and r ≈ 129.6 px.
            val cx = geometry.centerX * w
            val cy = geometry.centerY * h
            val radarRadius = geometry.radius * h

            RadarArcs(cx, cy, radarRadius, state.value.health, state.value.armour)

            // With r = 100 the two pills sit 98 px below the centre and 86 px to each side, under
            // the ends of the two arcs.
            val y = cy + radarRadius * 0.98f
            ValuePill(NeonIcons.Heart, state.value.health, Pink, Modifier.centerAt(cx - radarRadius * 0.86f, y))
            ValuePill(NeonIcons.Shield, state.value.armour, Cyan, Modifier.centerAt(cx + radarRadius * 0.86f, y))

            // The wanted pill is centred halfway into the belowRadar gap under the radar frame's
            // bottom, which is taken as a multiple of the radius; the gap is converted from dp to
            // px.
            WantedPill(
                state.value.wanted,
                Modifier.centerAt(cx, cy + radarRadius * RadarAnchor.FRAME_BOTTOM + with(LocalDensity.current) { (HudStyle.NEON.belowRadar / 2).toPx() }),
            )
        }

        // Tiles de acesso rapido (menu, celular, GPS, config), faixa de status e painel da arma
        Column(
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 14.dp, end = 18.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp),
            horizontalAlignment = Alignment.End,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(7.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each tile only forwards its fixed command string; acting on it is left to
                // onCommand.
                QuickTile(NeonIcons.Grid, ChipTone.GlassOrange) { onCommand(COMMAND_MENU) }
                QuickTile(NeonIcons.Phone, ChipTone.Dark) { onCommand(COMMAND_PHONE) }
                QuickTile(NeonIcons.Pin, ChipTone.GlassGreen) { onCommand(COMMAND_GPS) }
                QuickTile(NeonIcons.Gear, ChipTone.GlassPink) { onCommand(COMMAND_CONFIG) }
            }

            // Id do player + online + dinheiro.
            InfoPill(state.value.playerId, state.value.online, state.value.money)

            // The screen size in pixels is passed so the panel can report its bounds as 0..1
            // fractions.
            WeaponPanel(state.value, w, h)
        }
    }
}

/** Aneis em volta do radar + arcos de vida (rosa) e colete (ciano) com glow. */
@Composable
private fun RadarArcs(cx: Float, cy: Float, r: Float, health: Int, armour: Int) {
    // Values are read as percentages and clamped before animating over 260 ms. For example, 150
    // draws a full arc and -5 an empty one.
    val healthFraction by animateFloatAsState((health / 100f).coerceIn(0f, 1f), tween(260), label = "neonHealth")
    val armourFraction by animateFloatAsState((armour / 100f).coerceIn(0f, 1f), tween(260), label = "neonArmour")

    // The Canvas fills the same box that cx and cy were computed in, so those pixel coordinates
    // can be used as they are.
    Canvas(Modifier.fillMaxSize()) {
        val orbit = r * ARC_ORBIT
        val topLeft = Offset(cx - orbit, cy - orbit)
        val size = Size(orbit * 2f, orbit * 2f)
        val stroke = r * ARC_WIDTH

        // A dark ring and a thin cyan outline frame the radar just inside the orbit where the arcs
        // sit.
        drawCircle(Color(0xFF0B1020), r * 1.01f, Offset(cx, cy), style = Stroke(r * 0.045f))
        drawCircle(Cyan.copy(alpha = 0.35f), r * 1.035f, Offset(cx, cy), style = Stroke(1.dp.toPx()))

        // The track is always drawn over the full sweep. Below 0.5% only the track shows;
        // otherwise three strokes, from wide and faint to narrow and opaque, build the glow over
        // the filled part.
        fun arc(color: Color, start: Float, sweep: Float, ratio: Float) {
            drawArc(Track, start, sweep, false, topLeft, size, style = Stroke(stroke, cap = StrokeCap.Round))
            if (ratio <= 0.005f) return
            val filled = sweep * ratio
            drawArc(color, start, filled, false, topLeft, size, alpha = 0.14f, style = Stroke(stroke * 2.7f, cap = StrokeCap.Round))
            drawArc(color, start, filled, false, topLeft, size, alpha = 0.26f, style = Stroke(stroke * 1.7f, cap = StrokeCap.Round))
            drawArc(color, start, filled, false, topLeft, size, style = Stroke(stroke, cap = StrokeCap.Round))
        }

        // drawArc measures angles clockwise from 3 o'clock. Health starts at 100° and sweeps
        // clockwise up the left side to 260°, while armour starts at 80° and sweeps
        // counter-clockwise up the right side, so both fill upward from near the bottom on their
        // pill's side.
        arc(Pink, 100f, ARC_SWEEP, healthFraction)
        arc(Cyan, 80f, -ARC_SWEEP, armourFraction)
    }
}

/** Pilula de vidro com icone e valor na cor dada. */
@Composable
private fun ValuePill(icon: ImageVector, value: Int, tint: Color, modifier: Modifier = Modifier) {
    Row(
        modifier
            .glass(RoundedCornerShape(50))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(12.dp), tint)
        // The number is shown unclamped, unlike the arc, which stops at 100.
        Text(value.toString(), style = TextStyle(tint, fontSize = 12.sp, fontFamily = dinProBlackFontFamily))
    }
}

/** 6 estrelas; as primeiras `stars` ficam acesas. */
@Composable
private fun WantedPill(stars: Int, modifier: Modifier = Modifier) {
    Row(
        modifier
            .glass(RoundedCornerShape(50))
            .padding(horizontal = 9.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A stars value of 6 or more lights every star, and 0 or less lights none.
        repeat(6) { index ->
            val filled = index < stars
            Icon(
                NeonIcons.Star,
                contentDescription = null,
                tint = if (filled) Gold else Color(0x40FFFFFF),
                modifier = Modifier.size(13.dp).let {
                    // Glow atras das acesas.
                    if (filled) it.drawBehind { drawCircle(Gold, size.minDimension * 0.75f, alpha = 0.22f) } else it
                },
            )
        }
    }
}

/** Tile de acesso rapido: chip quadrado com icone branco. */
@Composable
private fun QuickTile(vector: ImageVector, tone: ChipTone, onClick: () -> Unit) {
    // Width and height both use QuickTileSize, which makes the chip square.
    ActionChip(onClick, modifier = Modifier.width(QuickTileSize), height = QuickTileSize, tone = tone) {
        Icon(vector, null, Modifier.size(16.dp), Color.White)
    }
}

@Composable
private fun InfoPill(playerId: Int, online: Int, money: Int) {
    val shape = RoundedCornerShape(13.dp)
    val labelStyle = TextStyle(Dim, fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = montserrat)
    Row(
        Modifier
            .glass(shape)
            .padding(horizontal = 12.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("ID $playerId", style = labelStyle)

        Row(
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(NeonIcons.Users, null, Modifier.size(12.dp), Dim)
            Text(online.toString(), style = labelStyle)
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("$", style = TextStyle(Green, fontSize = 18.sp, fontFamily = dinProBlackFontFamily))
            Text(
                remember(money) { "%,d".format(Locale("pt", "BR"), money) },
                style = TextStyle(
                    if (money >= 0) Color.White else Color(0xFFFF6A6A),
                    fontSize = 18.sp,
                    fontFamily = dinProBlackFontFamily,
                ),
            )
        }
    }
}

private val QuickTileSize = 34.dp

private val WeaponPanelWidth = 142.dp

private val WeaponPanelHeight = 52.dp

private val WeaponIconSize = 42.dp

private val AmmoBrush = Brush.horizontalGradient(listOf(Magenta, Orange))

@Composable
private fun AmmoBar(fraction: Float, brush: Brush, width: Dp, height: Dp) {
    // The outer box is the track and the inner box fills fraction of its width; fraction is
    // expected within 0..1, and the caller clamps it.
    Box(
        Modifier
            .width(width)
            .height(height)
            .background(Color(0x33FFFFFF), RoundedCornerShape(50)),
    ) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction)
                .background(brush, RoundedCornerShape(50)),
        )
    }
}

/**
 * Painel da arma: visual em Compose que reporta sua geometria ao lado nativo via
 * [HudNative.placeWeaponPanel] (icone 0, area total 1). Com keepLast = false o icone
 * vai zerado.
 */
@Composable
fun WeaponPanel(
    stats: HudStats.Stats,
    screenW: Float,
    screenH: Float,
    keepLast: Boolean = true,
    brush: Brush = AmmoBrush,
    shadow: Shadow? = null,
    compact: Boolean = false,
) {
    // Ultima geometria reportada (L,T,R,B do icone | da area); dispensa quadro repetido.
    val last = remember(keepLast) { arrayOfNulls<FloatArray>(2) }
    // Reporta em fracao (0..1) de screenW/screenH.
    fun report(slot: Int, coordinates: LayoutCoordinates) {
        // Skips reporting until the screen size is known, which also avoids division by zero.
        if (screenW <= 0f || screenH <= 0f) return
        val bounds = coordinates.boundsInRoot()
        // For example, a left edge of 1700 px on a 1920 px screen reports about 0.885.
        val values = floatArrayOf(bounds.left / screenW, bounds.top / screenH, bounds.right / screenW, bounds.bottom / screenH)
        val previous = last[slot]
        // A change under 0.0005 in every coordinate (about 0.96 px on a 1920 px screen) is treated
        // as no move, so relayouts that do not shift the panel send nothing.
        if (previous != null && values.indices.all { abs(previous[it] - values[it]) < 0.0005f }) return
        last[slot] = values
        val icon = last[0]
        val area = last[1]
        // Nothing is sent until both slots have been stored. After that, a change in either slot
        // sends both, and the icon slot goes out as four zeros when keepLast is false. Because
        // last is remembered under the key keepLast, changing keepLast clears the cache and forces
        // a fresh report.
        if (icon != null && area != null) HudNative.placeWeaponPanel(area, if (keepLast) icon else FloatArray(4))
    }
    // onGloballyPositioned comes before clip and padding, so slot 1 reports the full panel
    // rectangle, padding included. Both pointer handlers use the key Unit, so recomposition does
    // not restart them.
    Row(
        Modifier
            .width(if (compact) 134.dp else WeaponPanelWidth)
            .height(if (compact) 52.dp else WeaponPanelHeight)
            .onGloballyPositioned { report(1, it) }
            .clip(RoundedCornerShape(14.dp))
            .pointerInput(Unit, WeaponPanelTapHandler)
            .pointerInput(Unit, WeaponPanelDragHandler)
            .padding(horizontal = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Caixa vazia: so reserva o espaco do icone e reporta sua geometria (indice 0).
        Box(Modifier.size(if (compact) 48.dp else WeaponIconSize).onGloballyPositioned { report(0, it) })
        // A negative clip hides the ammo text and bar, but the icon box stays, so geometry is
        // still reported.
        if (stats.clip >= 0) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Bottom) {
                    Text(
                        stats.clip.toString(),
                        style = TextStyle(Color.White, fontSize = if (compact) 17.sp else 21.sp, fontFamily = dinProBlackFontFamily, shadow = shadow),
                    )
                    // A negative reserve drops the "/ reserve" label and shows only the clip
                    // count.
                    if (stats.reserve >= 0) {
                        Text(
                            "/ ${stats.reserve}",
                            Modifier.padding(bottom = 2.dp),
                            style = TextStyle(Dim, fontSize = if (compact) 10.5.sp else 12.sp, fontFamily = dinProBlackFontFamily, shadow = shadow),
                        )
                    }
                }
                // Barra do pente: so quando o tamanho do pente e conhecido.
                if (stats.clipSize > 0) {
                    // The clipSize > 0 check prevents division by zero. For example, 12 of 30
                    // rounds gives 0.4, which fills 24.8 dp of the 62 dp bar.
                    AmmoBar((stats.clip / stats.clipSize.toFloat()).coerceIn(0f, 1f), brush, if (compact) 50.dp else 62.dp, if (compact) 2.5.dp else 4.dp)
                }
            }
        }
    }
}
