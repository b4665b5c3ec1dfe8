/*
 * Shows a floating key prompt when the game reports an interaction. The InteractionPrompt object
 * holds the current kind as a global flow, and InteractionPromptButton collects it. The button
 * animates the prompt in and out, pulses it, and offers an F chip plus an ALT chip for houses and
 * businesses; taps call onKey. PromptChip draws each chip through ActionChip with a tone, or, when
 * the HUD style is MINIMAL, as a custom glass box whose border glow and scale follow the pulse.
 */
package com.evlaza.openmp.game.ui.hud.components.interaction

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.ui.hud.HudStyle
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ActionChip
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ChipLabel
import com.evlaza.openmp.game.ui.hud.components.keybind_button.ChipTone
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind
import com.evlaza.openmp.game.ui.hud.components.keybind_button.chipContentColor
import com.evlaza.openmp.game.ui.hud.components.keybind_button.chipHeight
import com.evlaza.openmp.game.ui.hud.components.keybind_button.dinProBlackFontFamily
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Kinds are plain Ints; NONE hides the prompt and the others select which chips appear.
 */
object InteractionPrompt {
    const val NONE = 0
    const val ENTER = 1
    const val EXIT = 2
    const val HOUSE = 3
    const val BUSINESS = 4

    private val _kind = MutableStateFlow(NONE)
    val kind: StateFlow<Int> = _kind

    fun update(kind: Int) {
        // Any code outside 1..4 is stored as NONE: update(7) or update(-1) hides the prompt, while
        // update(3) shows the house prompt.
        _kind.value = if (kind in ENTER..BUSINESS) kind else NONE
    }
}

/**
 * With RepeatMode.Reverse this is one half of the pulse: alpha rises from 0.55 to 1 over 900ms,
 * then falls back, for a full cycle of 1800ms.
 */
private const val PULSE_MS = 900
/**
 * Both style branches use this height, which is 10dp taller than the standard chip.
 */
private val PromptHeight = chipHeight + 10.dp
private val MinimalPromptShape = RoundedCornerShape(7.dp)
private val MinimalKeyShape = RoundedCornerShape(5.dp)
/**
 * Drawn over the minimal chip only while it is pressed.
 */
private val MinimalPressedVeil = Color(0x2EFFFFFF)
private val MinimalEnterGreen = Color(0xFF58DC84)
private val MinimalExitRed = Color(0xFFFF5A60)
private val MinimalHouseBlue = Color(0xFF5FB2FF)
private val MinimalBusinessAmber = Color(0xFFFFB04D)
private val MinimalPromptTextShadow =
    Shadow(
        color = Color(0xE6000000),
        offset = Offset(0f, 1.5f),
        blurRadius = 6f,
    )

/**
 * Botão flutuante de interação. Aparece quando o fluxo [InteractionPrompt] indica uma interação:
 * entrar (verde) ou sair (vermelho). Tocar dispara a tecla F; para casa ou empresa aparece
 * também um chip com a tecla ALT.
 */
@Composable
fun InteractionPromptButton(
    onKey: (GameKeybind) -> Unit,
    modifier: Modifier = Modifier,
) {
    val kind by InteractionPrompt.kind.collectAsState()
    // Guarda o último tipo para a animação de saída.
    var lastKind by remember { mutableStateOf(InteractionPrompt.ENTER) }
    // The assignment is skipped for NONE. Going from HOUSE to NONE leaves lastKind = HOUSE, so the
    // fading content still shows the ALT chip instead of switching back to ENTER.
    if (kind != InteractionPrompt.NONE) lastKind = kind

    AnimatedVisibility(
        visible = kind != InteractionPrompt.NONE,
        enter = fadeIn(tween(140)) + scaleIn(tween(140), initialScale = 0.85f),
        exit = fadeOut(tween(120)) + scaleOut(tween(120), targetScale = 0.9f),
        modifier = modifier,
    ) {
        // The transition lives inside the AnimatedVisibility content, so it only runs while the
        // prompt is composed.
        val pulse = rememberInfiniteTransition(label = "interactionPulse")
        val pulseAlpha = pulse.animateFloat(
            initialValue = 0.55f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(PULSE_MS),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "interactionPulseValue",
        )
        // Passing a reader lambda instead of the float lets PromptChip read the pulse inside its
        // graphicsLayer and draw blocks. Keying remember on pulseAlpha keeps the same lambda while
        // that State object stays the same.
        val pulseValue = remember(pulseAlpha) { { pulseAlpha.value } }
        Row(modifier = Modifier.padding(6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Tipos: 2 = saída, 3 = casa, 4 = empresa.
            val isExit = lastKind == InteractionPrompt.EXIT
            // Every kind other than EXIT (ENTER, HOUSE, BUSINESS) gets the green "ENTRAR" chip.
            val action = if (isExit) "SAIR" else "ENTRAR"
            // The tone is used by the ActionChip branch, while color is used by the minimal
            // branch.
            val tone = if (isExit) ChipTone.Red else ChipTone.Green

            PromptChip(
                label = "F",
                hint = action,
                tone = tone,
                color = if (isExit) MinimalExitRed else MinimalEnterGreen,
                primary = true,
                progress = pulseValue,
                onClick = remember(onKey) { { onKey(GameKeybind.F) } },
            )

            // Casa ou empresa: segundo chip com a tecla ALT.
            if (lastKind == InteractionPrompt.HOUSE ||
                lastKind == InteractionPrompt.BUSINESS
            ) {
                val hint = if (lastKind == InteractionPrompt.HOUSE) "CASA" else "EMPRESA"
                // The ALT chip's progress is fixed at 0.7, so it does not pulse. Its scale stays
                // at 1 + (0.7 − 0.55) × 0.035 ≈ 1.005, and with primary = false its border alpha
                // is fixed at 0.85.
                PromptChip(
                    label = "ALT",
                    hint = hint,
                    tone = ChipTone.Blue,
                    color = if (lastKind == InteractionPrompt.HOUSE) {
                        MinimalHouseBlue
                    } else {
                        MinimalBusinessAmber
                    },
                    primary = false,
                    progress = remember { { 0.7f } },
                    onClick = remember(onKey) { { onKey(GameKeybind.ALT) } },
                )
            }
        }
    }
}

@Composable
private fun PromptChip(
    label: String,
    hint: String,
    tone: ChipTone,
    color: Color,
    primary: Boolean,
    progress: () -> Float,
    onClick: () -> Unit,
) {
    // The HUD style comes from a flow, so switching styles recomposes the chip into the other
    // branch.
    val style by HudStyle.current.collectAsState()
    // The block runs at layer time, so pulse changes update scale without recomposing. It is
    // rebuilt only when the progress lambda instance changes.
    val pulseScale = remember<GraphicsLayerScope.() -> Unit>(progress) {
        {
            // At the pulse low of 0.55 the scale is exactly 1. At the high of 1.0 it is 1 + 0.45 ×
            // 0.035 = 1.01575, so the chip grows by about 1.6%.
            val value = 1f + (progress() - 0.55f) * 0.035f
            scaleX = value
            scaleY = value
        }
    }
    // Every style except MINIMAL takes this ActionChip path, and the return keeps it from also
    // drawing the minimal box.
    if (style != HudStyle.MINIMAL) {
        ActionChip(
            tone = tone,
            onClick = onClick,
            height = PromptHeight,
            intensity = progress,
            modifier = Modifier.graphicsLayer(pulseScale),
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The key slot is 34dp for multi-letter labels such as "ALT" and 16dp for "F", so
                // the hint starts at a steady offset within each case.
                ChipLabel(label, fontSize = 15.sp, modifier = Modifier.width(if (label.length > 1) 34.dp else 16.dp))
                ChipLabel(hint, fontSize = 13.sp)
            }
        }
        return
    }

    // The component owns its interaction source so pressed state can drive the veil, while
    // indication = null turns off the default press effect.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState()
    // The radius matches MinimalPromptShape's 7dp. drawWithCache sits before clip in the chain, so
    // the background rounds its own corners to line up with the clipped content.
    val radius = 7.dp

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .graphicsLayer(pulseScale)
            .height(PromptHeight)
            .drawWithCache(
                remember<CacheDrawScope.() -> DrawResult>(primary, color, pressed, progress) {
                    {
                        // The brushes, corner and stroke are built in the cache scope and reused
                        // across draws, while pressed.value and progress() are read inside
                        // onDrawBehind on each draw.
                        val corner = CornerRadius(radius.toPx())
                        val glass = Brush.verticalGradient(
                            listOf(Color(0x5C0E131D), Color(0x6B090D14)),
                        )
                        val top = Brush.verticalGradient(
                            if (primary) {
                                listOf(Color(0x3DFFFFFF), Color(0x18FFFFFF))
                            } else {
                                listOf(Color(0x2EFFFFFF), Color(0x14FFFFFF))
                            },
                        )
                        val actionTint = color.copy(alpha = if (primary) 0.14f else 0.12f)
                        val border = Stroke(0.9.dp.toPx())
                        // Layers are painted bottom to top: the dark glass gradient, the white top
                        // sheen, the action color tint, the optional pressed veil, and finally the
                        // white border.
                        onDrawBehind {
                            drawRoundRect(glass, cornerRadius = corner)
                            drawRoundRect(top, cornerRadius = corner)
                            drawRoundRect(actionTint, cornerRadius = corner)
                            if (pressed.value) drawRoundRect(MinimalPressedVeil, cornerRadius = corner)
                            // For the primary chip the border alpha follows the pulse: 0.55 gives
                            // 0.76 + 0.132 = 0.892, and 1.0 gives 1.0. coerceIn keeps the result
                            // within 0 to 1.
                            val glow = if (primary) 0.76f + progress() * 0.24f else 0.85f
                            drawRoundRect(
                                Color.White,
                                cornerRadius = corner,
                                style = border,
                                alpha = glow.coerceIn(0f, 1f),
                            )
                        }
                    }
                },
            )
            .clip(MinimalPromptShape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The key badge is at least 36dp wide for multi-letter labels and 24dp for one letter.
            // Its fill is the action color at 24% alpha and its outline at 90%.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .defaultMinSize(minWidth = if (label.length > 1) 36.dp else 24.dp)
                    .height(24.dp)
                    .background(color.copy(alpha = 0.24f), MinimalKeyShape)
                    .border(0.9.dp, color.copy(alpha = 0.9f), MinimalKeyShape)
                    .padding(horizontal = 6.dp),
            ) {
                Text(label, maxLines = 1, style = TextStyle(color = chipContentColor, fontSize = 13.sp, fontFamily = dinProBlackFontFamily, shadow = MinimalPromptTextShadow, textAlign = TextAlign.Center))
            }
            Text(hint, maxLines = 1, style = TextStyle(color = chipContentColor, fontSize = 13.sp, fontFamily = dinProBlackFontFamily, shadow = MinimalPromptTextShadow, textAlign = TextAlign.Center))
        }
    }
}
