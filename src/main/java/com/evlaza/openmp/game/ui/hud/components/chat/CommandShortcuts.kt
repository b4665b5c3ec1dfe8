/*
 * Draws a full-size layer of draggable command shortcut chips, each placed at its stored offset,
 * and passes taps, removals and finished drags to the caller's callbacks. CommandShortcuts picks
 * one color set from isDanger and draws one CommandShortcut per item. Each chip keeps its own drag
 * offset, seeded once from the shortcut and reported upward only when a drag ends. Each chip also
 * keeps a short-lived flag for its delete button, which a long press toggles and a timer clears.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.core.domain.model.CommandShortcut.Companion.offset
import com.evlaza.openmp.game.ui.theme.chatBlueContainerDim
import com.evlaza.openmp.game.ui.theme.chatBlueOnSurface
import com.evlaza.openmp.game.ui.theme.chatBlueOutline
import com.evlaza.openmp.game.ui.theme.chatBlueOutlineFocused
import com.evlaza.openmp.game.ui.theme.chatDangerContainer
import com.evlaza.openmp.game.ui.theme.chatDangerOnContainer

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay

/**
 * How long the remove button stays visible after a long press shows it, before the effect below
 * clears the flag.
 */
private const val REMOVE_BUTTON_TIMEOUT_MS = 4000L

@Composable
fun CommandShortcuts(
    shortcuts: ImmutableList<CommandShortcut>,
    isDanger: Boolean,
    onClick: (CommandShortcut) -> Unit,
    onRemove: (CommandShortcut) -> Unit,
    onPositionChange: (CommandShortcut, IntOffset) -> Unit,
    modifier: Modifier = Modifier,
) {
    // In danger mode the text and the outline share one danger color, so chips lose their separate
    // blue outline.
    val containerColor = if (isDanger) chatDangerContainer else chatBlueContainerDim
    val textColor = if (isDanger) chatDangerOnContainer else chatBlueOnSurface
    val outlineColor = if (isDanger) chatDangerOnContainer else chatBlueOutline
    Box(modifier = modifier.fillMaxSize()) {
        // key ties each chip's remembered state (drag offset, remove flag) to shortcut.id, so
        // removing an item does not pass its state to the next chip by position.
        shortcuts.forEach { shortcut ->
            key(shortcut.id) {
                CommandShortcut(
                    shortcut = shortcut,
                    containerColor = containerColor,
                    textColor = textColor,
                    outlineColor = outlineColor,
                    isDanger = isDanger,
                    onClick = onClick,
                    onRemove = onRemove,
                    onPositionChange = onPositionChange,
                )
            }
        }
    }
}

@Composable
fun CommandShortcut(
    shortcut: CommandShortcut,
    containerColor: Color,
    textColor: Color,
    outlineColor: Color,
    isDanger: Boolean,
    onClick: (CommandShortcut) -> Unit,
    onRemove: (CommandShortcut) -> Unit,
    onPositionChange: (CommandShortcut, IntOffset) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Seeded from shortcut.offset() only when first remembered, then owned locally. A later change
    // to the stored offset of the same id will not move the chip, and the value survives
    // configuration changes.
    var dragOffsetX by rememberSaveable { mutableIntStateOf(shortcut.offset().x) }
    var dragOffsetY by rememberSaveable { mutableIntStateOf(shortcut.offset().y) }
    // Plain remember, so the flag starts false again when the state is recreated rather than
    // restored.
    var showRemoveButton by remember { mutableStateOf(false) }

    // Hide the remove button again after a while
    LaunchedEffect(showRemoveButton) {
        // The effect restarts on every change of the flag. A long press that hides the button
        // cancels the pending delay, and a new show starts a fresh 4000 ms wait.
        if (showRemoveButton) {
            delay(REMOVE_BUTTON_TIMEOUT_MS)
            showRemoveButton = false
        }
    }

    // The offset lambda applies to the whole row, so the delete button moves with the chip while
    // it is dragged.
    Row(
        modifier = modifier
            .offset { IntOffset(dragOffsetX, dragOffsetY) },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .pointerInput(shortcut.id) {
                    // Taps and long presses are detected on the outer box and drags on the inner
                    // one. A tap hides any visible delete button before calling onClick.
                    detectTapGestures(
                        onLongPress = {
                            showRemoveButton = !showRemoveButton
                        },
                        onTap = {
                            showRemoveButton = false
                            onClick(shortcut)
                        },
                    )
                }
                .clip(MaterialTheme.shapes.extraSmall)
                .background(containerColor)
                .border(
                    1.dp,
                    if (showRemoveButton) chatDangerOnContainer else outlineColor,
                    MaterialTheme.shapes.extraSmall,
                ),
        ) {
            // Each drag move is consumed, so the outer tap detector cancels and does not also fire
            // a tap or long press for the same gesture.
            Box(
                modifier = Modifier.pointerInput(shortcut.id) {
                    // Only onDragEnd reports the position, with the local offset that already
                    // holds the sum of all moves. No cancel handler is given, so a cancelled drag
                    // reports nothing.
                    detectDragGestures(
                        onDragEnd = { onPositionChange(shortcut, IntOffset(dragOffsetX, dragOffsetY)) },
                    ) { change, dragAmount ->
                        change.consume()
                        // toInt truncates toward zero, so a move of 2.8 px adds 2 and one of -2.8
                        // px adds -2.
                        dragOffsetX += dragAmount.x.toInt()
                        dragOffsetY += dragAmount.y.toInt()
                    }
                },
            ) {
                Text(
                    text = shortcut.command.usage,
                    modifier = Modifier.padding(4.dp),
                    color = textColor,
                )
            }
        }

        // Visible while the long-press flag is set or in danger mode. In danger mode the button
        // stays shown even after the timeout clears the flag.
        AnimatedVisibility(
            visible = showRemoveButton || isDanger,
            enter = fadeIn(tween(150), initialAlpha = 0f) + scaleIn(tween(150), initialScale = 0f),
            exit = fadeOut(tween(150), targetAlpha = 0f) + scaleOut(tween(150), targetScale = 0f),
        ) {
            // A remembered source with indication = null gives the delete button no ripple or
            // press feedback.
            val source = remember { MutableInteractionSource() }
            // A click clears the flag before calling onRemove, so the button is hidden even if the
            // item stays in the list.
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(chatDangerContainer)
                    .border(1.dp, chatBlueOutlineFocused, CircleShape)
                    .clickable(interactionSource = source, indication = null, onClick = {
                        showRemoveButton = false
                        onRemove(shortcut)
                    }),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is tinted with the danger foreground color over the danger container
                // background.
                Icon(
                    Icons.Rounded.Delete,
                    contentDescription = "Remover atalho",
                    modifier = Modifier.size(16.dp),
                    tint = chatDangerOnContainer,
                )
            }
        }
    }
}
