/*
 * Renders the in-game chat HUD: a toolbar, a scrollable message list, movable command shortcuts
 * and an input box, all driven by state collected from ChatStore. Chat places its column to the
 * right of the radar, using RadarAnchor geometry when it is published and a GTA-screen-scale
 * fallback otherwise. It routes clicks and input events back to the store and to the caller's
 * callbacks. Local flags (input shown, remove mode, chat visible) drive effects that report input
 * changes, jump to the newest message and switch touch interception on the activity. MessageItem
 * draws one line in the modern or classic look, and chatScrollbar paints a thumb over the list.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.ui.hud.RadarAnchor
import com.evlaza.openmp.game.ui.hud.components.settings.ChatStyle
import com.evlaza.openmp.game.ui.theme.chatBlueMessageScrim
import com.evlaza.openmp.game.ui.theme.chatBlueScrollThumb
import com.jn.compose.launcher.JnComposeActivity
import com.jn.compose.launcher.components.GameText
import com.jn.compose.launcher.utils.GameConstants
import com.jn.compose.launcher.utils.interceptTouchEvent
import com.nvidia.devtech.NvEventQueueActivity

/**
 * Line height is the font size times this ratio in both message styles; for example, 12.sp text
 * gets 16.2.sp lines.
 */
private const val CHAT_LINE_HEIGHT_RATIO = 1.35f

/*
 *  Composable responsável pelo sistema de chat
 *  Item: Chat
 */
@Composable
fun Chat(
    chatStore: ChatStore,
    onSendMsg: (msg: String) -> Unit,
    onChangeInput: (Boolean) -> Unit,
    onAddCommand: (cmd: Command) -> Unit,
    onAddShortcut: (cmd: Command) -> Unit,
    onRemoveCommand: (cmd: Command) -> Unit,
    onRemoveShortcut: (shortcut: CommandShortcut) -> Unit,
    onShortcutPositionChange: (shortcut: CommandShortcut, position: IntOffset) -> Unit,
    onOpenSettings: () -> Unit = {},
    forceInterceptTouch: Boolean = false,
    forceCloseInput: Boolean = false,
    systemKeyboard: Boolean = true,
    modifier: Modifier = Modifier
) {
    // State do chat
    val state by chatStore.state.collectAsState()

    // Mensagens
    val messages = state.messages

    // State da input box
    val showInputState = remember { mutableStateOf(false) }
    // The State object itself is kept so it can be handed to every ChatItem; showInput reads and
    // writes that same state, so a change from either side recomposes this function.
    var showInput by showInputState
    // Set only through ChatInput's delete-mode callback; while true, the shortcuts and input draw
    // in danger mode and tapping a shortcut removes it.
    var removeMode by remember { mutableStateOf(false) }
    // Toggled by the toolbar eye button; it hides the list with an animation and also gates the
    // auto-scroll effect.
    var isChatVisible by remember { mutableStateOf(true) }

    // Atividade principal: utilizado para interceptar toque
    val activity = LocalActivity.current as JnComposeActivity

    // FocusRequest: utilizado para acionar o teclado
    val requester = remember { FocusRequester() }

    // State da lista: utilizado para gerenciar o scroll da lista
    val listState = rememberLazyListState()

    // Coroutine scope: repassado aos itens da lista
    val coroutineScope = rememberCoroutineScope()

    // Surface size is read from the game activity singleton rather than observed as state, so a
    // change is only seen on a later recomposition.
    val surfaceWidth = NvEventQueueActivity.getInstance().surfaceWidth
    val density = LocalDensity.current

    // Until the surface reports a positive width nothing below is composed, including the effects
    // and FakeTextField.
    if (surfaceWidth <= 0) return

    // Constantes do layout GTA: GameConstants
    val radarPosX = GameConstants.RADAR_POS.x
    // Radar position, radar size and screen width in GTA's virtual screen units, used only for the
    // fallback left edge.
    val radarScaleX = GameConstants.RADAR_SCALE.x
    val gtaWidth = GameConstants.GTA_SCREEN_SIZE.x

    // Right do radar: utilizado como left para o chat
    val radarGeometry by RadarAnchor.geometry.collectAsState()
    val surfaceHeight = NvEventQueueActivity.getInstance().surfaceHeight
    // The left edge in surface pixels is the radar's measured right edge when geometry exists and
    // the height is positive. Otherwise the radar's right edge plus an 8-unit gap is scaled by
    // surface width over GTA width. For instance, x 40, width 94, GTA width 640 and a 1920 px
    // surface give (40+94+8)*1920/640 = 426 px.
    val left = radarGeometry
        ?.takeIf { surfaceHeight > 0 }
        ?.rightPx(surfaceWidth, surfaceHeight)
        ?: ((radarPosX + radarScaleX + 8f) * surfaceWidth / gtaWidth)
    // Converted because the offset modifier below takes dp.
    val leftDp = with(density) { left.toDp() }

    // Listeners
    LaunchedEffect(forceCloseInput) {
        // Hides the box and clears the draft just like onDismiss. The effect reruns only when the
        // flag changes, so a flag held at true does not close input that is opened later.
        if (forceCloseInput && showInput) {
            showInput = false
            chatStore.updateInputText("")
        }
    }

    // Avisa se catou input: only opening and closing it, so new lines leave the game keys alone.
    LaunchedEffect(showInput) {
        // Keyed on showInput alone, so the callback fires once per open or close (and once with
        // false on first composition), not on each typed character.
        onChangeInput(showInput)
    }

    // Keyed on input visibility, message count and chat visibility, so the list jumps to the
    // newest line when a message arrives, when the chat is shown again and when input opens or
    // closes.
    LaunchedEffect(
        showInput,
        messages.size,
        isChatVisible
    ) {
        // Scrolla msgs aos novos itens
        if (isChatVisible && messages.isNotEmpty()) {
            // scrollToItem jumps with no animation; the isNotEmpty guard keeps the index from
            // becoming -1.
            listState.scrollToItem(messages.size - 1)
        }
    }

    // interceptTouchEvent receives true while input is open, while the list is being dragged or
    // flung, or while the caller forces it, and false otherwise; it reruns whenever any of the
    // three changes.
    LaunchedEffect(showInput, listState.isScrollInProgress, forceInterceptTouch) {
        val isScrolling = listState.isScrollInProgress
        activity.interceptTouchEvent(showInput || isScrolling || forceInterceptTouch)
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The column is a fixed 500 dp wide and shifted right by the radar-derived left edge.
        Column(
            modifier = Modifier
                .padding(top = 5.dp)
                .width(500.dp)
                .offset(x = leftDp, y = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ChatToolbar(
                isChatVisible = isChatVisible,
                onToggleChat = { isChatVisible = !isChatVisible },
                onOpenSettings = onOpenSettings
            )

            // Shows or hides the list with a 180 ms fade plus vertical expand or shrink. The list
            // height is capped at 15 dp per configured max line, so chatMaxLines 10 gives at most
            // 150 dp.
            AnimatedVisibility(
                visible = isChatVisible,
                enter = fadeIn(animationSpec = tween(180)) +
                    expandVertically(animationSpec = tween(180)),
                exit = fadeOut(animationSpec = tween(180)) +
                    shrinkVertically(animationSpec = tween(180))
            ) {
                // Mensagens do chat
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(
                            max = (15 * state.chatMaxLines).dp
                        )
                        .chatScrollbar(listState),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    // Every message shares the same coroutine scope, focus requester and showInput
                    // state.
                    itemsIndexed(
                        messages
                    ) { i, message ->
                        ChatItem(
                            message = message,
                            coroutineScope = coroutineScope,
                            requester = requester,
                            showInput = showInputState,
                            state = state
                        )
                    }
                }
            }
        }

        // Barra de comandos
        CommandShortcuts(
            shortcuts = state.commandShortcuts,
            isDanger = removeMode,
            onClick = { shortcut ->
                if (removeMode) {
                    // In remove mode a tap deletes the shortcut whatever its command is.
                    onRemoveShortcut(shortcut)
                } else if (shortcut.command.runDirect) {
                    // Commands flagged runDirect send their usage string straight away, without
                    // opening the input.
                    onSendMsg(shortcut.command.usage)
                } else {
                    // Any other command pre-fills its usage text and opens the input for the
                    // player to complete.
                    chatStore.updateInputText(shortcut.command.usage)
                    showInput = true
                }
            },
            onRemove = onRemoveShortcut,
            onPositionChange = onShortcutPositionChange
        )

        // Caixa de message
        if (showInput) {
            // Composed only while showInput is true. On send, the caller's callback runs first,
            // then the box closes, then the store records the text. A double-click on a command
            // key likewise closes input before adding the shortcut.
            ChatInput(
                keys = state.keys,
                text = state.inputText,
                keyType = state.keyType,
                isDanger = removeMode,
                onChangeKeyType = chatStore::onChangeKeyType,
                onSend = {
                    onSendMsg(
                        it
                    )
                    showInput = false
                    chatStore.onSendMessage(it)
                },
                onNextInputText = chatStore::nextInputText,
                onPreviousInputText = chatStore::previousInputText,
                onDoubleClickCommandKey = { key ->
                    showInput = false
                    onAddShortcut(key.command)
                },
                onAddCommand = onAddCommand,
                onRemoveCommand = onRemoveCommand,
                onChangeModeDelete = { removeMode = it },
                onChangeText = chatStore::updateInputText,
                onDismiss = {
                    showInput = false
                    chatStore.updateInputText("")
                },
                systemKeyboard = systemKeyboard
            )
        }
    }

    // Composed outside the Box and bound to the same FocusRequester that every ChatItem receives.
    FakeTextField(focusRequester = requester)
}

/**
 * Puts the eye toggle and the settings button in a row; while the chat is hidden, a hint fades in
 * beside them over 180 ms.
 */
@Composable
private fun ChatToolbar(
    isChatVisible: Boolean,
    onToggleChat: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.padding(bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        // The icon reflects the current visibility, while the content description names the action
        // a tap will perform.
        ChatToolbarButton(
            imageVector = if (isChatVisible) {
                Icons.Rounded.Visibility
            } else {
                Icons.Rounded.VisibilityOff
            },
            contentDescription = if (isChatVisible) "Esconder chat" else "Mostrar chat",
            onClick = onToggleChat
        )
        ChatToolbarButton(
            imageVector = Icons.Rounded.Settings,
            contentDescription = "Configurações do cliente",
            onClick = onOpenSettings
        )
        AnimatedVisibility(
            visible = !isChatVisible,
            enter = fadeIn(animationSpec = tween(180)),
            exit = fadeOut(animationSpec = tween(180))
        ) {
            ChatToolbarHint()
        }
    }
}

/**
 * Draws a 26 dp rounded square with a translucent white fill and stroke around a 16 dp white icon;
 * indication is null, so a tap shows no ripple or press effect.
 */
@Composable
private fun ChatToolbarButton(
    imageVector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .size(26.dp)
            .clip(ToolbarButtonShape)
            .background(ToolbarButtonFill, ToolbarButtonShape)
            .border(
                width = 0.9.dp,
                color = ToolbarButtonStroke,
                shape = ToolbarButtonShape
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = imageVector,
            contentDescription = contentDescription,
            modifier = Modifier.size(16.dp),
            tint = Color.White
        )
    }
}

/**
 * Returns without drawing anything for empty or whitespace-only text. Otherwise it builds the
 * display string and dispatches on ChatStyle, passing the message colour to both looks.
 */
@Composable
internal fun MessageItem(
    message: Message,
    textSize: TextUnit,
    showTimestamp: Boolean,
    style: ChatStyle
) {
    if (message.text.isBlank()) return

    // The timestamp is prefixed with one space, so timestamp T and text "hi" become "T hi".
    val fullMessage = if (showTimestamp) "${message.timestamp} ${message.text}" else message.text

    when (style) {
        ChatStyle.MODERN -> ModernMessageItem(
            fullMessage = fullMessage,
            color = message.color,
            textSize = textSize
        )

        ChatStyle.CLASSIC -> ClassicMessageItem(
            fullMessage = fullMessage,
            color = message.color,
            textSize = textSize
        )
    }

}

/**
 * Draws the text over a left-to-right gradient scrim that fades to transparent, with 2 dp rounded
 * left corners and a 2 dp bar in the message colour along the left edge.
 */
@Composable
private fun ModernMessageItem(
    fullMessage: String,
    color: Color,
    textSize: TextUnit
) {
    val gradient = Brush.horizontalGradient(
        colors = listOf(chatBlueMessageScrim, Color.Transparent)
    )

    val density = LocalDensity.current
    // Starts at 0 dp, so the first frame has no bar; onGloballyPositioned stores the row's
    // measured height after layout, which recomposes and sizes the bar to the text.
    var textHeightDp by remember {
        mutableStateOf(0.dp)
    }

    val shape = RoundedCornerShape(
        topStart = 2.dp,
        bottomStart = 2.dp
    )

    Box(
        modifier = Modifier
            .background(gradient, shape = shape)
            .clip(shape = shape),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .onGloballyPositioned { coords ->
                    textHeightDp = with(density) { coords.size.height.toDp() }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            GameText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 5.dp, vertical = 2.dp),
                text = fullMessage,
                color = color,
                fontSize = textSize,
                lineHeight = textSize * CHAT_LINE_HEIGHT_RATIO,
                style = MaterialTheme.typography.labelSmall.copy(
                    shadow = Shadow(
                        color = Color.Black,
                        offset = Offset(
                            x = 2f,
                            y = 2f
                        ),
                        blurRadius = 2f
                    )
                )
            )
        }

        // Drawn after the Row in a TopStart Box, so the bar overlays the left of the text's 5 dp
        // horizontal padding rather than pushing the text right.
        Box(
            modifier = Modifier
                .size(
                    width = 2.dp,
                    height = textHeightDp
                )
                .background(
                    color = color,
                    shape = shape
                )
        )
    }
}

/**
 * Plain text with no background, only end padding, and a lighter 1.4 px shadow instead of the
 * modern style's 2 px one.
 */
@Composable
private fun ClassicMessageItem(
    fullMessage: String,
    color: Color,
    textSize: TextUnit
) {
    GameText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                end = 5.dp
            ),
        text = fullMessage,
        color = color,
        fontSize = textSize,
        lineHeight = textSize * CHAT_LINE_HEIGHT_RATIO,
        style = MaterialTheme.typography.labelSmall.copy(
            shadow = Shadow(
                color = Color.Black,
                offset = Offset(
                    x = 1.4f,
                    y = 1.4f
                ),
                blurRadius = 1.4f
            )
        )
    )
}

private val ToolbarButtonShape = RoundedCornerShape(7.dp)

/**
 * ARGB colours: the fill is white at alpha 0x2E and the stroke is white at alpha 0xD9.
 */
private val ToolbarButtonFill = Color(0x2EFFFFFF)

private val ToolbarButtonStroke = Color(0xD9FFFFFF)

/**
 * Draws a thumb over the list after its content, but only when some items are off screen. The
 * thumb's height is the visible share of item count, and its offset follows the first visible
 * index over the number of hidden items. With 40 items, 10 visible, a 150 px viewport and index
 * 15, the thumb is 37.5 px high at (150-37.5)*15/30 = 56.25 px.
 */
private fun Modifier.chatScrollbar(listState: LazyListState): Modifier = drawWithContent {
    drawContent()

    val totalItems = listState.layoutInfo.totalItemsCount
    // Partly visible items count too, so the proportions are by item count, not by pixels.
    val visibleItems = listState.layoutInfo.visibleItemsInfo.size

    if (totalItems > 0 && visibleItems > 0 && visibleItems < totalItems) {
        // The thumb is 2 dp wide against the right edge, and a corner radius of half its width
        // rounds its ends.
        val scrollBarWidth = 2.dp.toPx()
        val scrollBarHeight = size.height * (visibleItems.toFloat() / totalItems)
        // coerceAtLeast(1) keeps the divisor positive even though the branch already needs
        // visibleItems below totalItems.
        val scrollBarOffsetY =
            (size.height - scrollBarHeight) * (listState.firstVisibleItemIndex.toFloat() / (totalItems - visibleItems).coerceAtLeast(1))

        // Desenha a barra
        drawRoundRect(
            color = chatBlueScrollThumb,
            topLeft = Offset(
                x = size.width - scrollBarWidth,
                y = scrollBarOffsetY
            ),
            size = Size(
                width = scrollBarWidth,
                height = scrollBarHeight
            ),
            cornerRadius = CornerRadius(
                x = scrollBarWidth / 2,
                y = scrollBarWidth / 2
            )
        )
    }
}
