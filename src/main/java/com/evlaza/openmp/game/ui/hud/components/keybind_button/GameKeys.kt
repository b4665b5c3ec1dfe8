package com.evlaza.openmp.game.ui.hud.components.keybind_button

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.hud.HudStyle

val ChipCorner = 11.dp
val ChipShape = RoundedCornerShape(ChipCorner)
val chipHeight = 30.dp
val chipSpacing = 5.dp

// Надписи на кнопках HUD (ESC/ПРОБЕЛ/ALT/TAB): чуть приглушённый белый.
val chipContentColor = Color(0xFFF8FCFF)
val dinProBlackFontFamily = FontFamily(Font(R.font.din_pro_black))

/**
 * List order is the left-to-right order of the chips on screen.
 */
private val PrimaryRowKeys = listOf(
    GameKeybind.ESC,
    GameKeybind.TAB,
    GameKeybind.ALT,
    GameKeybind.SPC,
    GameKeybind.TWO,
    GameKeybind.Y,
    GameKeybind.N,
    GameKeybind.C,
)

private val SecondaryRowKeys = listOf(
    GameKeybind.H,
    GameKeybind.F,
)

@Composable
fun GameKeys(
    onKey: (GameKeybind) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(chipSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        PrimaryRowKeys.forEach { key ->
            KeyChip(
                keybind = key,
                onKey = onKey,
            )
        }
    }
}

@Composable
fun GameSecondaryKeys(onKey: (GameKeybind) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(chipSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        SecondaryRowKeys.forEach { key ->
            KeyChip(
                keybind = key,
                onKey = onKey,
            )
        }
    }
}

@Composable
private fun KeyChip(
    keybind: GameKeybind,
    onKey: (GameKeybind) -> Unit,
    modifier: Modifier = Modifier,
) {
    val textSize = when (keybind) {
        GameKeybind.ESC, GameKeybind.TAB, GameKeybind.ALT, GameKeybind.SPC -> 10.sp
        else -> 12.sp
    }
    // Word keys (ESC/TAB/ALT/SPC) size to their text with at least 34 dp and 5 dp side padding.
    // Every other key is a fixed square chipHeight wide with no padding.
    val chipWidth = when (keybind) {
        GameKeybind.ESC, GameKeybind.TAB, GameKeybind.ALT, GameKeybind.SPC -> null
        else -> chipHeight
    }
    // Обработчик нажатия пересоздаётся только при смене клавиши или onKey.
    val onClick = remember(keybind, onKey) { { onKey(keybind) } }

    ActionChip(
        onClick = onClick,
        modifier = if (chipWidth != null) {
            modifier.width(chipWidth)
        } else {
            modifier.defaultMinSize(minWidth = 34.dp)
        },
        horizontalPadding = if (chipWidth != null) 0.dp else 5.dp,
    ) {
        ChipLabel(
            text = (keybind.code ?: keybind.name).uppercase(),
            fontSize = textSize,
        )
    }
}

/**
 * Единый стиль подписи кнопок HUD: одинаковый цвет, шрифт и выравнивание по центру,
 * в одну строку.
 */
@Composable
fun ChipLabel(
    text: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        maxLines = 1,
        style = TextStyle(
            color = chipContentColor,
            fontSize = fontSize,
            fontFamily = dinProBlackFontFamily,
            textAlign = TextAlign.Center,
        ),
    )
}

// Глянцевый блик в верхней части кнопки: белый, тающий книзу.
private val GlossTop = Color(0x30FFFFFF)
private val GlossBottom = Color(0x00FFFFFF)

// При нажатии поверх фона кнопки ложится полупрозрачная белая вуаль.
private val PressedVeil = Color(0x2EFFFFFF)

// Тёмная внутренняя обводка под цветной кромкой — даёт объём.
private val RimShadow = Color(0x66000000)

@Composable
fun ActionChip(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    active: Boolean = false,
    tone: ChipTone = if (active) ChipTone.Blue else ChipTone.Dark,
    // По умолчанию высота совпадает с chipHeight.
    height: Dp = chipHeight,
    horizontalPadding: Dp = 0.dp,
    // Сила свечения. Лямбда читается при отрисовке, так что её изменение не
    // пересоздаёт кэш. Тире LED остаётся видимым при любом значении (см. ниже).
    intensity: () -> Float = { 1f },
    content: @Composable BoxScope.() -> Unit,
) {
    // The parameter is kept under another name because the local `tone` below shadows it. All
    // drawing uses the possibly replaced local value.
    val chipTone = tone
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // В минимальном стиле HUD тёмный и стеклянные тона заменяются ghost-вариантами.
    val style = HudStyle.current.collectAsState().value
    val tone = if (style == HudStyle.MINIMAL) {
        when (chipTone) {
            // Розовый сохраняет акцент; тёмный, оранжевый и зелёный — нейтральный ghost.
            ChipTone.GlassPink -> ChipTone.GhostAccent
            ChipTone.Dark, ChipTone.GlassOrange, ChipTone.GlassGreen -> ChipTone.Ghost
            else -> chipTone
        }
    } else {
        chipTone
    }

    // Радиус зависит от тона: у ghost-кнопок 7 dp, у остальных — ChipCorner.
    val isGhost = tone == ChipTone.Ghost || tone == ChipTone.GhostAccent
    // The corner radius is used both for drawing and for the clip, so the hit area follows the
    // drawn shape.
    val corner = if (isGhost) 7.dp else ChipCorner

    // Кэш отрисовки пересоздаётся при смене радиуса, тона, интенсивности или ghost-режима.
    val base = remember(corner, tone, intensity, isGhost) {
        Modifier.drawWithCache {
            val cr = CornerRadius(corner.toPx())
            val bw = 1.5.dp.toPx()
            // Фон кнопки — вертикальный градиент цветов тона.
            val surface = Brush.verticalGradient(
                listOf(tone.top, tone.bottom),
            )
            // Блик: белый градиент на верхних 48% высоты, внутри кромки.
            val glossSize = Size(size.width - bw * 2f, size.height * 0.48f)
            val gloss = Brush.verticalGradient(
                colors = listOf(GlossTop, GlossBottom),
                startY = bw,
                endY = bw + glossSize.height,
            )
            // Радиус внутреннего контура не бывает отрицательным.
            val innerR = CornerRadius((cr.x - bw).coerceAtLeast(0f))
            val bevel = Stroke(width = 1.dp.toPx())
            // Шаг колец внешнего ореола.
            val haloStep = 1.6.dp.toPx()
            // LED-индикатор у нижней грани кнопки: тонкое тире по центру, при нажатии ярче.
            val ledW = size.width * 0.44f
            val ledH = 2.dp.toPx()
            // On a 30 dp chip the dash top sits at 30 − 2 − 2.5 = 25.5 dp. The glow rectangle
            // starts one dash height higher and is three heights tall, so it is centred on the
            // dash.
            val ledY = size.height - ledH - 2.5.dp.toPx()
            onDrawBehind {
                // The pressed state is read inside the draw block, so a press only redraws and
                // does not rebuild the cache. Pressing multiplies intensity by 1.9: at intensity
                // 1, g goes from 1 to 1.9.
                val g = intensity() * if (isPressed) 1.9f else 1f
                // Ореол рисуется только у тонов с glowAlpha > 0: скруглённые кольца по радиусу
                // кнопки, прозрачность убывает к внешним кольцам.
                val haloRings = if (tone.glowAlpha > 0f) 3 else 0
                // Rings are drawn outermost first, so inner rings cover outer ones. With glowAlpha
                // 0.3 and g = 1, ring 1 gets 0.3, ring 2 gets 0.15 and ring 3 gets 0.1. The outer
                // ring extends 3 × 1.6 = 4.8 dp past the chip.
                for (i in haloRings downTo 1) {
                    val e = haloStep * i
                    drawRoundRect(
                        color = tone.glow,
                        topLeft = Offset(-e, -e),
                        size = Size(size.width + e * 2f, size.height + e * 2f),
                        cornerRadius = CornerRadius(cr.x + e),
                        alpha = (tone.glowAlpha * g / i).coerceAtMost(1f),
                    )
                }
                // Цельная поверхность — БЕЗ ребра: контраст даёт только градиент.
                drawRoundRect(brush = surface, cornerRadius = cr)
                if (isGhost) {
                    // Ghost-кнопка: только тонкая рамка, без блика и LED.
                    if (isPressed) drawRoundRect(color = PressedVeil, cornerRadius = cr)
                    drawRoundRect(
                        color = tone.stroke,
                        cornerRadius = cr, style = Stroke(width = 0.9.dp.toPx()),
                    )
                    // Ghost chips return here and skip the gloss, LED and rim layers below.
                    return@onDrawBehind
                }
                // Блик поверхности — ПОД кромкой, рисуется ровно во внутреннем отверстии.
                drawRoundRect(
                    brush = gloss, topLeft = Offset(bw, bw), size = glossSize,
                    cornerRadius = innerR,
                )
                // LED: мягкое свечение и тире у нижней грани; тире не гаснет ниже 0.55.
                drawRoundRect(
                    color = tone.led,
                    topLeft = Offset((size.width - ledW * 1.5f) / 2f, ledY - ledH),
                    size = Size(ledW * 1.5f, ledH * 3f),
                    cornerRadius = CornerRadius(ledH * 1.5f),
                    alpha = (0.30f * g.coerceAtMost(2f)),
                )
                // Dash alpha is 0.55 + 0.45·g, capped at 1: g = 0 gives 0.55 and g = 1 gives 1.
                // The glow above it is 0.30·min(g, 2), so 0.30 at rest and 0.57 when pressed at
                // intensity 1.
                drawRoundRect(
                    color = tone.led,
                    topLeft = Offset((size.width - ledW) / 2f, ledY),
                    size = Size(ledW, ledH),
                    cornerRadius = CornerRadius(ledH / 2f),
                    alpha = (0.55f + 0.45f * g).coerceAtMost(1f),
                )
                // Нажатие: светлая вуаль поверх фона кнопки.
                if (isPressed) drawRoundRect(color = PressedVeil, cornerRadius = cr)
                // Кромка: тёмная внутренняя обводка, затем цветная обводка тона.
                drawRoundRect(
                    color = RimShadow,
                    topLeft = Offset(bw, bw),
                    size = Size(size.width - bw * 2f, size.height - bw * 2f),
                    cornerRadius = innerR, style = bevel,
                )
                drawRoundRect(color = tone.stroke, cornerRadius = cr, style = bevel)
            }
        }
    }

    // The clip comes after the drawing modifier, so the halo outside the bounds is not cut off.
    // The clip only affects the click area and the content.
    Box(
        modifier = modifier
            .height(height)
            .then(base)
            .clip(RoundedCornerShape(corner))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
