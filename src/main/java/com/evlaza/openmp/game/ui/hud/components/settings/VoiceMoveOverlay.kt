/*
 * Shows a full-screen overlay where the user drags a translucent copy of the voice button and
 * saves where it should sit, expressed as fractions of the container size. Incoming fractions are
 * turned into pixel offsets once the container is measured, and drags then move those offsets
 * while keeping the whole copy inside the container. Every drag step and drag end reports the
 * current fractions through onPreview, Salvar reports them through onConfirm, and Cancelar only
 * calls onCancel. The composable and both private helpers clamp with the same rule, which is built
 * on the shared containerSize and offset states.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.game.ui.theme.chatBluePrimary
import com.evlaza.openmp.game.ui.theme.chatBlueBright
import kotlin.math.roundToInt

/**
 * Takes positionX and positionY as fractions of the container and reports fractions in the same
 * form, so callers never deal with pixels.
 */
@Composable
fun VoiceMoveOverlay(
    visible: Boolean,
    positionX: Float,
    positionY: Float,
    onPreview: (Float, Float) -> Unit,
    onConfirm: (Float, Float) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(150)),
        exit = fadeOut(animationSpec = tween(150)),
    ) {
        // These states are remembered inside the animated content, so they live only while that
        // content is composed.
        val density = LocalDensity.current
        val containerSize = remember { mutableStateOf(IntSize.Zero) }
        val offsetX = remember { mutableFloatStateOf(0f) }
        val offsetY = remember { mutableFloatStateOf(0f) }
        // Both sizes are zero until onSizeChanged has run, which is why later code checks for a
        // measured container first.
        val ghostWidthPx = containerSize.value.width * VOICE_BUTTON_WIDTH_FRACTION
        val ghostHeightPx = containerSize.value.height * VOICE_BUTTON_HEIGHT_FRACTION

        // Turns the incoming fractions into pixel offsets, for example positionX 0.5 in a 2000 px
        // wide container gives offsetX 1000. Because containerSize is a key, a resize replaces any
        // unsaved drag offset with the incoming fractions.
        LaunchedEffect(visible, containerSize.value) {
            if (containerSize.value.width > 0 && containerSize.value.height > 0) {
                offsetX.floatValue = positionX * containerSize.value.width
                offsetY.floatValue = positionY * containerSize.value.height
            }
        }

        // onSizeChanged writes containerSize, which both recomposes this content and restarts the
        // effect above.
        Box(
            modifier = modifier
                .fillMaxSize()
                .onSizeChanged { containerSize.value = it }
                .background(Color(0x59000714))
                .pointerInput(Unit, EmptyTapHandler),
        ) {
            // The copy is drawn only after measurement, so a zero-sized box is never shown at the
            // origin.
            if (containerSize.value.width > 0) {
                val ghostWidth = with(density) { ghostWidthPx.toDp() }
                val ghostHeight = with(density) { ghostHeightPx.toDp() }
                Box(
                    modifier = Modifier
                        .offset { ghostOffset(ghostWidthPx, ghostHeightPx, containerSize, offsetX, offsetY) }
                        .size(ghostWidth, ghostHeight)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0x5904A0EC), RoundedCornerShape(10.dp))
                        .border(2.dp, chatBlueBright, RoundedCornerShape(10.dp))
                        .pointerInput(containerSize.value) {
                            // Keyed on containerSize so the gesture block restarts with ghost
                            // sizes captured from the current measurement.
                            detectDragGestures(
                                onDragEnd = {
                                    val (x, y) = clampedFractions(positionX, positionY, ghostWidthPx, ghostHeightPx, containerSize, offsetX, offsetY)
                                    onPreview(x, y)
                                },
                            ) { change, dragAmount ->
                                change.consume()
                                // coerceAtLeast(0f) keeps the upper bound from going negative when
                                // the copy is larger than the container, because coerceIn throws
                                // when its maximum is below its minimum. For example, width 2000
                                // and ghost width 200 give maxX 1800, so an offset of 1750 plus a
                                // drag of 100 stops at 1800.
                                val maxX = (containerSize.value.width - ghostWidthPx).coerceAtLeast(0f)
                                val maxY = (containerSize.value.height - ghostHeightPx).coerceAtLeast(0f)
                                offsetX.floatValue = (offsetX.floatValue + dragAmount.x).coerceIn(0f, maxX)
                                offsetY.floatValue = (offsetY.floatValue + dragAmount.y).coerceIn(0f, maxY)
                                // The fractions describe the top-left corner of the copy, so 1800
                                // / 2000 reports 0.9 rather than the copy's centre.
                                val (x, y) = clampedFractions(positionX, positionY, ghostWidthPx, ghostHeightPx, containerSize, offsetX, offsetY)
                                onPreview(x, y)
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Mic,
                        contentDescription = "Botão de voz",
                        modifier = Modifier.size(22.dp),
                        tint = Color.White,
                    )
                }
            }

            Column(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .width(340.dp)
                    .clip(panelShape)
                    .background(panelBackground, panelShape)
                    .border(1.dp, panelStroke, panelShape)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "MOVENDO O BOTÃO DE VOZ",
                    color = chatBluePrimary,
                    style = TextStyle(fontSize = 12.sp, fontFamily = panelFontFamily, lineHeight = 14.sp),
                )
                Text(
                    text = "Arraste o microfone azul para onde quiser e toque em Salvar.",
                    color = panelMutedColor,
                    style = TextStyle(fontSize = 10.sp, lineHeight = 13.sp),
                )
            }

            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 14.dp)
                    .clip(panelShape)
                    .background(Brush.verticalGradient(chipNormalGradient), panelShape)
                    .border(1.dp, panelStroke, panelShape)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SettingsChip("Cancelar", onCancel, icon = Icons.Rounded.Close, tone = ChipTone.DANGER, minWidth = 96.dp)
                SettingsChip(
                    "Salvar",
                    {
                        // Salvar reads the offsets as they are now instead of the last preview, so
                        // a tap right after a drag still saves the final spot.
                        val (x, y) = clampedFractions(positionX, positionY, ghostWidthPx, ghostHeightPx, containerSize, offsetX, offsetY)
                        onConfirm(x, y)
                    },
                    icon = Icons.Rounded.Check,
                    tone = ChipTone.PRIMARY,
                    minWidth = 96.dp,
                )
            }
        }
    }
}

// Ghost position as fractions of the container; falls back to the given position until the container is measured.
private fun clampedFractions(
    positionX: Float,
    positionY: Float,
    ghostWidthPx: Float,
    ghostHeightPx: Float,
    containerSize: MutableState<IntSize>,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
): Pair<Float, Float> {
    // Returns the top-left corner of the copy as fractions of the container, and falls back to the
    // given position while the container has not been measured.
    val containerWidth = containerSize.value.width
    val containerHeight = containerSize.value.height
    // Without this guard the divisions below would divide by zero and produce NaN or infinity
    // before the first measurement.
    if (containerWidth <= 0 || containerHeight <= 0) return positionX to positionY
    val maxX = (containerWidth - ghostWidthPx).coerceAtLeast(0f)
    val maxY = (containerHeight - ghostHeightPx).coerceAtLeast(0f)
    // The offset is clamped again because a container that shrank after the last drag can leave an
    // offset past the new maximum.
    val x = offsetX.floatValue.coerceIn(0f, maxX) / containerWidth
    val y = offsetY.floatValue.coerceIn(0f, maxY) / containerHeight
    return x to y
}

/**
 * Gives the pixel placement of the copy using the same clamp as clampedFractions, rounded to whole
 * pixels because IntOffset holds integers. A height of 1000 with a ghost height of 100 caps y at
 * 900.
 */
private fun ghostOffset(
    ghostWidthPx: Float,
    ghostHeightPx: Float,
    containerSize: MutableState<IntSize>,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
): IntOffset {
    val maxX = (containerSize.value.width - ghostWidthPx).coerceAtLeast(0f)
    val maxY = (containerSize.value.height - ghostHeightPx).coerceAtLeast(0f)
    return IntOffset(
        offsetX.floatValue.coerceIn(0f, maxX).roundToInt(),
        offsetY.floatValue.coerceIn(0f, maxY).roundToInt(),
    )
}
