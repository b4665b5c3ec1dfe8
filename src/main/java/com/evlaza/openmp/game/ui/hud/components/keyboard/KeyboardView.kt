/*
 * Renders an on-screen keyboard as a Compose column, with a top row that shows either an
 * emoji-group bar or caller-supplied content, above a ten-column grid of keys. Each tap on a grid
 * key goes through an ordered chain of checks. Depending on the key, the chain flips local state
 * (case, emoji bar), asks the caller to switch layouts through onChangeKeyType, forwards the key
 * to a callback, or falls through to processKeys. processKeys computes the next text and passes it
 * to onValueChange. The caller owns the text and the current KeyType, and the composable only
 * remembers popup, case and emoji-bar state.
 */
package com.evlaza.openmp.game.ui.hud.components.keyboard

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.game.core.domain.model.CommandKey
import com.jn.compose.launcher.models.EmojiGroup
import com.jn.compose.launcher.models.EmojiGroupImpl
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.KeyType
import com.jn.compose.launcher.models.TextUtilityKey
import com.jn.compose.launcher.utils.handleCaseMode
import com.jn.compose.launcher.utils.isAbc
import com.jn.compose.launcher.utils.isAction
import com.jn.compose.launcher.utils.isBackspace
import com.jn.compose.launcher.utils.isClear
import com.jn.compose.launcher.utils.isEmoji
import com.jn.compose.launcher.utils.isNumeric
import com.jn.compose.launcher.utils.isSend
import com.jn.compose.launcher.utils.isSpecialCharacters
import com.jn.compose.launcher.utils.isUppercase
import com.jn.compose.launcher.utils.removeLastCharOrEmpty

import kotlinx.collections.immutable.ImmutableList

@Composable
fun KeyboardView(
    text: String,
    keyType: KeyType,
    keys: ImmutableList<Key>,
    onValueChange: (String) -> Unit,
    onChangeKeyType: (KeyType) -> Unit,
    modifier: Modifier = Modifier,
    onAction: ((Key) -> Unit)? = null,
    content: @Composable () -> Unit = {},
    keyContainerColor: Color = MaterialTheme.colorScheme.surfaceContainerLowest,
    keyContentColor: Color = MaterialTheme.colorScheme.onSurface,
    allowProcessClick: Boolean = true,
    onClickNotProcessed: (Key) -> Unit = {},
    onKeyPress: (Key) -> Unit = {},
    onDoubleClick: (Key) -> Unit = {},
    onClickCommandKey: (CommandKey) -> Unit,
) {
    // Key whose popup is open, passed to every button and replaced by whichever button reports a
    // change through onPopupKeyChange.
    var currentPopupKey by remember { mutableStateOf<Key?>(null) }

    // Local case flag. It is flipped by the uppercase key and read both by each button and by
    // processKeys when appending text.
    var isUppercaseMode by remember { mutableStateOf(false) }

    // Remembered across bar openings, so reopening the emoji bar returns to the last group picked,
    // starting from SmileysEmotion.
    var selectedEmojiGroup by remember { mutableStateOf<EmojiGroup>(EmojiGroupImpl.SmileysEmotion) }

    var showEmojiGroups by remember { mutableStateOf(false) }

    // Runs each time the bar flag changes. Only opening requests a layout switch, to the emoji
    // layout of the remembered group; closing is handled by the ABC button.
    LaunchedEffect(showEmojiGroups) {
        if (showEmojiGroups) {
            onChangeKeyType(KeyType.Emoji(selectedEmojiGroup))
        }
    }

    // If the caller moves to a non-emoji layout while the bar is open, the bar is hidden so the
    // top row and the grid stay in step.
    LaunchedEffect(keyType) {
        if (showEmojiGroups && keyType !is KeyType.Emoji) {
            showEmojiGroups = false
        }
    }

    Column(
        modifier = modifier
            .background(color = MaterialTheme.colorScheme.surface)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            AnimatedVisibility(
                visible = showEmojiGroups,
                enter = fadeIn() + expandHorizontally(),
                exit = fadeOut() + shrinkHorizontally(),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This button is only visible while the bar is open, so toggling the flag
                    // closes the bar, and the layout then returns to Normal.
                    KeyboardButton(
                        key = TextUtilityKey.ABC,
                        modifier = Modifier.size(width = 70.dp, height = 30.dp),
                        isUpperCase = isUppercaseMode,
                        onClick = { key ->
                            showEmojiGroups = !showEmojiGroups

                            if (!showEmojiGroups) {
                                onChangeKeyType(KeyType.Normal)
                            }
                        },
                    )

                    // Picking a group switches the layout directly, because the effect on
                    // showEmojiGroups fires only when the bar opens, not on a group change.
                    EmojiGroupsRow(
                        selectedGroup = selectedEmojiGroup,
                        onEmojiGroupSelected = {
                            selectedEmojiGroup = it
                            onChangeKeyType(KeyType.Emoji(it))
                        }
                    )
                }
            }

            // Caller content and the emoji bar share the top row and are never shown together.
            if (!showEmojiGroups) {
                content()
            }
        }

        // Grid of keys.
        Spacer(modifier = Modifier.height(3.dp))
        // Ten fixed columns in a 150dp-high scrolling grid. A key whose span is above one takes
        // that many cells of its row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(10),
            modifier = Modifier
                .height(150.dp),
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Item ids must be unique within keys, because lazy grids reject duplicate keys. For
            // example, two non-command keys with the same text would collide.
            items(
                count = keys.size,
                key = { index ->
                    val key = keys[index]
                    // Command keys are identified by their command id, all others by their text
                    if (key is CommandKey) {
                        key.command.id
                    } else {
                        key.text
                    }
                },
                span = {
                    GridItemSpan(keys[it].span)
                },
                contentType = {
                    null
                },
            ) {
                val key = keys[it]

                KeyboardButton(
                    modifier = Modifier.size(width = 70.dp, height = 35.dp),
                    key = key,
                    currentPopupKey = currentPopupKey,
                    isUpperCase = isUppercaseMode,
                    backgroundColor = keyContainerColor,
                    contentColor = keyContentColor,
                    onDoubleClick = onDoubleClick,
                    onPopupKeyChange = {
                        currentPopupKey = it
                    },
                    onClick = { key ->
                        if (!allowProcessClick) {
                            // This gate comes first, so while processing is disallowed no key
                            // takes effect, not even uppercase, and every tap goes to
                            // onClickNotProcessed instead.
                            return@KeyboardButton onClickNotProcessed(key)
                        }

                        if (key.isUppercase) {
                            isUppercaseMode = !isUppercaseMode
                            return@KeyboardButton
                        }

                        if (key.isAction) {
                            onAction?.invoke(key)
                            return@KeyboardButton
                        }

                        if (key.isSpecialCharacters) {
                            // Toggles between SpecialCharacters and Normal. From Normal or
                            // Numeric, the tap goes to SpecialCharacters, and a second tap returns
                            // to Normal.
                            val newKeyType = if (keyType == KeyType.SpecialCharacters) KeyType.Normal
                            else KeyType.SpecialCharacters

                            onChangeKeyType(newKeyType)

                            return@KeyboardButton
                        }

                        if (key.isNumeric || key.isAbc) {
                            // Numeric and ABC keys share one toggle: Numeric goes to Normal, and
                            // any other layout, including SpecialCharacters, goes to Numeric.
                            val newKeyType = if (keyType == KeyType.Numeric) KeyType.Normal else KeyType.Numeric
                            onChangeKeyType(newKeyType)

                            return@KeyboardButton
                        }

                        if (key.isEmoji) {
                            // Only the bar flag changes here. The effect on showEmojiGroups then
                            // asks for the emoji layout.
                            showEmojiGroups = !showEmojiGroups
                            return@KeyboardButton
                        }

                        if (key is CommandKey) {
                            // Command keys are handed off whole and never reach onKeyPress or
                            // processKeys. Every key that passes all the checks above is reported
                            // to onKeyPress first and then applied to the text.
                            onClickCommandKey(keys[it] as CommandKey)

                            return@KeyboardButton
                        }

                        onKeyPress(key)

                        processKeys(
                            key = key,
                            text = text,
                            onValueChange = onValueChange,
                            isUppercase = isUppercaseMode
                        )
                    },
                )
            }
        }
    }
}

/**
 * Derives the next text from the current text and one key. The send check comes first, so send
 * never calls onValueChange. Backspace is tested before clear, and every other key appends the
 * output of handleCaseMode for the current case flag.
 */
fun processKeys(
    key: Key,
    text: String,
    onValueChange: (String) -> Unit,
    isUppercase: Boolean
) {
    if (key.isSend) {
        return
    }

    val newText = when {
        key.isBackspace -> text.removeLastCharOrEmpty()
        key.isClear -> ""
        else -> text + handleCaseMode(key, isUppercase)
    }

    // Called for every non-send key even when nothing changes. For example, clear on an empty text
    // reports the empty string again.
    onValueChange(newText)
}
