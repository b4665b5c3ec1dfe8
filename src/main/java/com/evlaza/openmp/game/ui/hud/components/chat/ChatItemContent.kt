/*
 * Lays out one message as a full-width row aligned top-start, with its text size, timestamp
 * visibility and style read from the shared ChatUiState. Its tap handler runs in the caller's
 * coroutine scope and writes the caller-owned showInput flag.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the chat row; tapping anywhere on the row opens the input.
 */
@Composable
internal fun ChatItem(
    message: Message,
    coroutineScope: CoroutineScope,
    requester: FocusRequester,
    showInput: MutableState<Boolean>,
    state: ChatUiState,
) {
    // Tapping draws no ripple because indication is null. The interaction source and the handler
    // are remembered, so the handler is rebuilt only when coroutineScope changes.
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
                                    requester.requestFocus()
                                    // Suspends for 300 milliseconds without blocking the UI
                                    // thread; if the scope is cancelled meanwhile, showInput is
                                    // never set.
                                    delay(300)
                                    showInput.value = true
                                }
                                // Returning Unit makes the lambda match onClick's type instead of
                                // yielding launch's Job.
                                Unit
                            }
                        },
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // fontSize becomes sp here, so 14 renders as 14.sp.
        MessageItem(
            message = message,
            textSize = state.fontSize.sp,
            showTimestamp = state.dateAndTimeInChat,
            style = state.style,
        )
    }
}
