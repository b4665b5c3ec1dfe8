package com.evlaza.openmp.game.ui.hud.components.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the chat row at an index; tapping anywhere on the row opens the input.
 */
internal class ChatItemContent(
    private val items: List<Message>,
    private val coroutineScope: CoroutineScope,
    private val focusRequester: FocusRequester,
    private val showInput: MutableState<Boolean>,
    private val chatState: State<ChatState>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val message = items[index]

        // Full width with no ripple, so the whole row is a silent tap target.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick =
                            remember(coroutineScope) {
                                {
                                    // Focus the input first, then show it after a short delay
                                    coroutineScope.launch {
                                        // The wait runs in a launched coroutine, so the click
                                        // handler returns at once.
                                        focusRequester.requestFocus()
                                        delay(300)
                                        showInput.value = true
                                    }
                                    // Ends the lambda on Unit rather than the launched Job,
                                    // matching onClick.
                                    Unit
                                }
                            },
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Reading chatState.value here recomposes the row when font size, date flag or style
            // change.
            MessageItem(
                message = message,
                chatTextSize = chatState.value.fontSize.sp,
                isBrackets = chatState.value.dateAndTimeInChat,
                style = chatState.value.style,
            )
        }
    }
}
