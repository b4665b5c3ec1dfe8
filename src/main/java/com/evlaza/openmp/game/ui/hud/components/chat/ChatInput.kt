/*
 * Builds the in-game chat input overlay. It has a text row with mode, history and send buttons,
 * plus an optional on-screen game keyboard for typing and for picking saved commands. ChatInput
 * holds only short-lived UI state: the picked command, whether its description shows, and whether
 * the add dialog is open. Text, key type and delete mode go to the caller through callbacks, and
 * the screen changes only when the caller passes the new values back in. Input keeps its own
 * TextFieldValue synced from the text parameter, so the caret position survives outside edits, and
 * HeaderCommandContent supplies the delete and add buttons above the keyboard in command mode.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import android.os.Build
import android.view.WindowManager
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseInOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.ArrowBackIosNew
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandKey
import com.evlaza.openmp.game.ui.hud.components.dialog.DialogAddCommand
import com.evlaza.openmp.game.ui.hud.components.keyboard.KeyboardButton
import com.evlaza.openmp.game.ui.hud.components.keyboard.KeyboardView
import com.evlaza.openmp.game.ui.theme.chatBlueBright
import com.evlaza.openmp.game.ui.theme.chatBlueContainer
import com.evlaza.openmp.game.ui.theme.chatBlueContainerDim
import com.evlaza.openmp.game.ui.theme.chatBlueOnSurface
import com.evlaza.openmp.game.ui.theme.chatBluePlaceholder
import com.evlaza.openmp.game.ui.theme.chatBluePrimary
import com.evlaza.openmp.game.ui.theme.chatBlueOutline
import com.evlaza.openmp.game.ui.theme.chatBlueOutlineFocused
import com.evlaza.openmp.game.ui.theme.chatBlueSelection
import com.evlaza.openmp.game.ui.theme.chatDangerContainer
import com.evlaza.openmp.game.ui.theme.chatDangerOnContainer
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.KeyType
import com.jn.compose.launcher.models.UtilityKey
import com.jn.compose.launcher.utils.isSend
import kotlinx.collections.immutable.ImmutableList

/**
 * Text and key type are hoisted, so typing, key-type switches and delete mode only report through
 * callbacks. isDanger acts as delete mode for commands: it turns the keys red, turns off normal
 * key handling and makes a tap on a command key remove that command.
 */
@Composable
 fun ChatInput(
    keys: ImmutableList<Key>,
    text: String,
    keyType: KeyType,
    isDanger: Boolean,
    onChangeKeyType: (KeyType) -> Unit,
    onSend: (String) -> Unit,
    onNextInputText: () -> Unit,
    onPreviousInputText: () -> Unit,
    onDoubleClickCommandKey: (CommandKey) -> Unit,
    onAddCommand: (Command) -> Unit,
    onRemoveCommand: (Command) -> Unit,
    onChangeModeDelete: (Boolean) -> Unit,
    onChangeText: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    systemKeyboard: Boolean = true
) {
    // Command last picked on the game keyboard; its name and description show above the input
    // while showCommand is true.
    var command by remember { mutableStateOf<Command?>(null) }
    var showCommand by remember { mutableStateOf(false) }
    // Opens DialogAddCommand; the header's add button sets it, and it is cleared when the dialog
    // closes or a command is added.
    var showAddCommand by remember { mutableStateOf(false) }

     // Binds is the command-picking key type and always brings up the game keyboard.
     val isBinds = keyType is KeyType.Binds
     // Without the system keyboard, text is typed on the game's own keyboard too, as commands are.
     val customKeyboard = isBinds || !systemKeyboard

     // Red tones in delete mode and blue otherwise; only the game keyboard keys use these.
     val containerColor = if(isDanger) chatDangerContainer else chatBlueContainerDim
     val onContainerColor = if(isDanger) chatDangerOnContainer else chatBlueOnSurface

    // Shared by whichever Input is shown, so switching to Binds can pull focus back to the text
    // field.
    val requester: FocusRequester = remember { FocusRequester() }
     val density = LocalDensity.current

     val activity = LocalActivity.current

     // IME height in pixels, which is 0 while the soft keyboard is hidden; reading it here
     // recomposes as the keyboard slides in or out.
     val imeBottomPx = WindowInsets.ime.getBottom(density)
     val imeBottomDp = with(density) { imeBottomPx.toDp() }

     // How far to lift the text row so it sits just above the IME: a 300dp keyboard gives 295dp,
     // while a hidden one gives -5dp, which is clamped to 0.
     val inputOffset = (imeBottomDp - 5.dp).coerceAtLeast(0.dp)
     // Its target is fixed at 0dp, so this value stays 0dp; it is the offset used while the game
     // keyboard is shown.
     val animatedOffset by animateDpAsState(
         targetValue = 0.dp,
         animationSpec = tween(170, easing = EaseInOut)
     )

     // Up to Android 10 the window does not resize for the IME; the input is placed in the center instead
     val isAndroidOld = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q

     // Runs once when ChatInput enters composition; on older versions it stops the window from
     // panning or resizing for the IME, which goes with the centered placement further down.
     LaunchedEffect(Unit) {
         if (isAndroidOld) {
             activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
         }
     }

     // TopStart applies to the column; only the old-version Input overrides it, with Center.
     Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
             Column(
                 modifier = modifier,
                 verticalArrangement = Arrangement.Bottom,
                 horizontalAlignment = Alignment.CenterHorizontally
             ) {
                 // Weight 1 takes all the height left over and pushes the input and keyboard to
                 // the bottom; a tap on this empty area closes the chat.
                 Box(
                     modifier = Modifier.fillMaxWidth().weight(1f).clickable (
                         indication = null, // Remove a sombra/onda padrão
                         interactionSource = remember { MutableInteractionSource() }
                     ) {
                         onDismiss()
                         // Resetting to Normal also leaves command mode, so the caller is left
                         // holding text mode after a dismiss.
                         onChangeKeyType(KeyType.Normal)
                     }
                 )
                 Column(
                     verticalArrangement = Arrangement.Top,
                     horizontalAlignment = Alignment.CenterHorizontally
                 ){
                     Spacer(
                         modifier = Modifier.height(5.dp)
                     )

                     // Shows the picked command's help line; sending, history navigation and
                     // key-type changes made through Input all hide it.
                     AnimatedVisibility(
                         visible = showCommand
                     ) {
                         // Falls back to an empty string when command is null, and Input's send
                         // sets it to null while this text fades out.
                         Text(
                             text = command?.let { "${it.name} - ${it.description}" } ?: "",
                             color = chatBlueBright,
                             fontFamily = FontFamily.SansSerif,
                             style = MaterialTheme.typography.bodySmall,
                         )
                     }
                    // On newer versions the row stays in the column above the game keyboard. Its
                    // offset is -inputOffset with the system keyboard, so it clears the IME, and
                    // animatedOffset with the game keyboard.
                    if (!isAndroidOld) {
                        Input(
                            text = text,
                            keyType = keyType,
                            readOnly = customKeyboard,
                            focusRequester = requester,
                            onSend = {
                                showCommand = false
                                command = null
                                onSend(it)
                            },
                            onPreviousInputText = {
                                showCommand = false
                                onPreviousInputText()
                            },
                            onNextInputText = {
                                showCommand = false
                                onNextInputText()
                            },
                            onChangeText = onChangeText,
                            onChangeKeyType = {
                                if (it is KeyType.Binds) {
                                    // Entering command mode focuses the field again; on the next
                                    // composition it becomes read-only because the game keyboard
                                    // takes over.
                                    requester.requestFocus()
                                }
                                showCommand = false
                                onChangeKeyType(it)
                            },
                            modifier = Modifier.offset(y =  if (customKeyboard) animatedOffset else -inputOffset)
                        )
                    }

                     // The game keyboard appears in command mode, and also for plain text when
                     // systemKeyboard is false.
                     AnimatedVisibility(
                         visible = customKeyboard
                     ) {
                         // Edits from its keys go straight to onChangeText. A single tap on a
                         // command key stores the command, shows its help line and puts its usage
                         // string in the field.
                         KeyboardView(
                             text = text,
                             keyType = keyType,
                             keys = keys,
                             onValueChange = onChangeText,
                             onChangeKeyType = onChangeKeyType,
                             content = {
                                 HeaderCommandContent(
                                     isBinds = isBinds,
                                     isDanger = isDanger,
                                     onChangeModeDelete = onChangeModeDelete,
                                     onChangeShowAddCommand = {
                                         showAddCommand = it
                                     }
                                 )
                             },
                             keyContainerColor = containerColor,
                             keyContentColor = onContainerColor,
                             allowProcessClick = !isDanger,
                             onClickNotProcessed = { key ->
                                 if (isDanger && key is CommandKey) {
                                     // With normal processing off in delete mode, a tap on a
                                     // command key lands here and removes that command; other keys
                                     // do nothing.
                                     onRemoveCommand(key.command)
                                 }
                             },
                             onKeyPress = { key ->
                                 if (key.isSend && text.isNotBlank()) {
                                     // The keyboard's send key sends only text with non-blank
                                     // characters. This is the raw onSend, so the help line and
                                     // the stored command stay as they are.
                                     onSend(text)
                                 }
                             },
                             onDoubleClick = { key ->
                                 if (key is CommandKey) {
                                     // A double tap passes the key to the caller unchanged; single
                                     // taps go to onClickCommandKey.
                                     onDoubleClickCommandKey(key)
                                 }
                             },
                             onClickCommandKey = { commandKey ->
                                 command = commandKey.command
                                 showCommand = true
                                 onChangeText(command!!.usage)
                                 if (commandKey.command.runDirect) {
                                     // Commands marked runDirect are sent right after their usage
                                     // is placed in the field. The help line stays visible because
                                     // this is not Input's wrapped send.
                                     onSend(command!!.usage)
                                 }
                             }
                         )
                     }
                 }
             }

             // Closing and adding both hide the dialog; only a completed add reaches onAddCommand.
             if (showAddCommand){
                 DialogAddCommand(
                     onDismiss = {
                         showAddCommand = false
                     },
                     onAddCommand = {
                         showAddCommand = false
                         onAddCommand(it)
                     }
                 )
             }

             // On Android 10 and lower the row is a direct child of the full-size Box. It is drawn
             // after the column, so it sits on top, centered and with no IME offset.
             if (isAndroidOld) {
                 Input(
                     text = text,
                     keyType = keyType,
                     readOnly = customKeyboard,
                     focusRequester = requester,
                     onSend = {
                         showCommand = false
                         command = null
                         onSend(it)
                     },
                     onPreviousInputText = {
                         showCommand = false
                         onPreviousInputText()
                     },
                     onNextInputText = {
                         showCommand = false
                         onNextInputText()
                     },
                     onChangeText = onChangeText,
                     onChangeKeyType = {
                         if (it is KeyType.Binds) {
                             // Same handling as the Input in the column: Binds refocuses the
                             // field, and any key-type change hides the help line.
                             requester.requestFocus()
                         }
                         showCommand = false
                         onChangeKeyType(it)
                     },
                     modifier = Modifier.align(Alignment.Center)
                 )
             }
         }
}

 /**
  * Header above the game keyboard, shown only in command mode: one button toggles delete mode and
  * the other asks for the add-command dialog. It holds no state of its own; both buttons only call
  * back.
  */
 @Composable
  fun HeaderCommandContent(
     isBinds: Boolean,
     isDanger: Boolean,
     onChangeModeDelete: (Boolean) -> Unit,
     onChangeShowAddCommand: (Boolean) -> Unit,
     modifier: Modifier = Modifier
 ){
     // The clear button takes the delete-mode colors, while the add button always stays blue.
     val containerColor = if(isDanger) chatDangerContainer else chatBlueContainerDim
     val onContainerColor = if(isDanger) chatDangerOnContainer else chatBlueOnSurface


     AnimatedVisibility(
         visible = isBinds,
         modifier = modifier,
     ) {
         Row(
             horizontalArrangement = Arrangement.Start,
             verticalAlignment = Alignment.Top
         ) {
             // Sends the inverse of isDanger, so a tap turns delete mode on when it is off and off
             // when it is on, once the caller passes the new flag back.
             KeyboardButton(
                 key = UtilityKey.Clear,
                 modifier = Modifier.size(140.dp, 30.dp),
                 backgroundColor = containerColor,
                 contentColor = onContainerColor,
                 onClick = {
                     onChangeModeDelete(!isDanger)
                 }
             )
             // Only sets the caller's flag to true; the dialog's own callbacks clear it.
             KeyboardButton(
                 key = UtilityKey.Add,
                 modifier = Modifier.size(140.dp, 30.dp),
                 backgroundColor = chatBlueContainerDim,
                 contentColor = chatBlueBright,
                 onClick = {
                     onChangeShowAddCommand(true)
                 }
             )
         }
     }
 }

/**
 * Text row with the mode and slash buttons, the field, the history arrows and a send button. It
 * never changes the text itself: every edit goes out through onChangeText and comes back as text.
 */
@Composable
private fun Input(
    text: String,
    keyType: KeyType,
    readOnly: Boolean,
    focusRequester: FocusRequester,
    onSend: (String) -> Unit,
    onPreviousInputText: () -> Unit,
    onNextInputText: () -> Unit,
    onChangeText: (String) -> Unit,
    onChangeKeyType: (KeyType) -> Unit,
    modifier: Modifier = Modifier
){
    // Set by actions that replace the text from outside (slash, history) so the next non-blank
    // text puts the caret at its end; it is cleared once used.
    var moveCursorToEnd by remember { mutableStateOf(false) }
    val isBinds = keyType is KeyType.Binds

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The start and end shapes drop their inner corners, so the mode button and the slash
            // button join into one segmented block with the divider between them.
            val startShape = MaterialTheme.shapes.small.copy(
                topEnd = CornerSize(0.dp),
                bottomEnd = CornerSize(0.dp),
            )
            val endShape= MaterialTheme.shapes.small.copy(
                topStart = CornerSize(0.dp),
                bottomStart = CornerSize(0.dp),
            )

            // The label names the mode the tap switches to: ABC goes back to text, and B... opens
            // command mode.
            if (isBinds) {
                ButtonChatInput("ABC", {
                    onChangeKeyType(KeyType.Normal)
                }, shape = startShape)
            } else {
                ButtonChatInput("B...", {
                    onChangeKeyType(KeyType.Binds)
                }, shape = startShape)
            }

            // A 1dp divider between the two joined buttons; the outline color is painted over the
            // container color.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(21.dp)
                    .background(chatBlueContainer).background(chatBlueOutline)
            )

            // Appends a slash to whatever is typed, so "hi" becomes "hi/", then flags the caret to
            // move to index 3 when that text comes back.
            ButtonChatInput("/", {
                onChangeText("$text/")
                moveCursorToEnd = true
            }, shape = endShape)
        }

        // Only the text style and the decoration box read these colors; the cursor brush is set
        // separately.
        val customColors = TextFieldDefaults.colors().copy(
            focusedTextColor = chatBlueOnSurface,
            unfocusedTextColor = chatBlueOnSurface,
            // Fundo
            focusedContainerColor = chatBlueContainer,
            unfocusedContainerColor = chatBlueContainer,
            errorContainerColor = chatBlueContainer,
            // Cursor
            cursorColor = chatBlueBright,
            // Linhas
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            focusedPlaceholderColor = chatBluePlaceholder,
            unfocusedPlaceholderColor = chatBluePlaceholder,
        )

        // Selection handle and highlight colors, provided only to this field through the
        // composition local below.
        val customSelectionColors = TextSelectionColors(
            handleColor = chatBluePrimary,
            backgroundColor = chatBlueSelection
        )

        // Local field value that carries the selection and IME composition, which the plain text
        // parameter lacks; it is created once from the first text.
        val textFieldValue = remember { mutableStateOf(TextFieldValue(text)) }

        // Each new text from the caller is copied in and the old selection is kept, unless
        // moveCursorToEnd is set. For example, history recalls "/help" and the caret goes to 5. A
        // blank text leaves the flag set for the next one.
        LaunchedEffect(text) {
            textFieldValue.value = if (moveCursorToEnd && text.isNotBlank()) {
                textFieldValue.value
                    .copy(
                        text = text,
                        selection = TextRange(text.length)
                    )
                    .also { moveCursorToEnd = false }
            } else {
                textFieldValue.value
                    .copy(
                        text = text,
                    )
            }
        }

        // Focus is requested once, when Input first composes, so the field is active as soon as
        // the chat opens.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // The border is dimmer in command mode. A tap this Box handles while in command mode
        // switches back to text input; in text mode it does nothing.
        Box(
            modifier = Modifier
                .border(1.dp, if (isBinds) chatBlueOutline else chatBlueOutlineFocused, MaterialTheme.shapes.small)
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    if (isBinds) {
                        onChangeKeyType(KeyType.Normal)
                    }
                }
        ) {
            CompositionLocalProvider(
                LocalTextSelectionColors provides customSelectionColors
            ) {
                // onValueChange first stores the new value locally, so the caret and IME
                // composition stay where the user left them, and then reports the plain text up.
                // The effect above then copies the same text back without moving the caret. The
                // decoration box is given text, so its placeholder shows while text is empty and
                // names the current mode.
                BasicTextField(
                    modifier = Modifier
                        .size(400.dp, 35.dp)
                        .focusRequester(focusRequester),
                    value = textFieldValue.value,
                    onValueChange = {
                        textFieldValue.value = it
                        onChangeText(it.text)
                                    },
                    readOnly = readOnly,
                    textStyle = MaterialTheme.typography.bodyMedium.copy(
                        color = customColors.focusedTextColor,
                        fontFamily = FontFamily.SansSerif,
                    ),
                    cursorBrush = SolidColor(chatBlueBright),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(
                        onSend = {
                            if (text.isNotBlank()) {
                                // The IME send action uses the caller's text, not the local value,
                                // and skips blank input such as spaces only.
                                onSend(text)
                            }
                        }
                    ),
                    singleLine = true,

                    decorationBox = { innerTextField ->
                        TextFieldDefaults.DecorationBox(
                            value = text,
                            innerTextField = innerTextField,
                            enabled = true,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = MutableInteractionSource(),
                            isError = false,
                            shape = MaterialTheme.shapes.small,
                            colors = customColors,
                            contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                                end = 0.dp,
                                top = 0.dp,
                                bottom = 0.dp
                            ),
                            placeholder = {
                                Text(
                                    text = if (isBinds) "Escolha um comando"  else "Digite sua mensagem",
                                    color =  chatBluePlaceholder,
                                    fontFamily = FontFamily.SansSerif,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        )
                    }
                )
            }
        }


        // Rotated by 90 degrees, these arrows point down for the next entry and up for the
        // previous one. Each recall sets the caret flag, so the recalled text gets the caret at
        // its end.
        ButtonChatInput(Icons.AutoMirrored.Rounded.ArrowForwardIos, {
            onNextInputText()
            moveCursorToEnd = true
        }, modifier = Modifier.rotate(90f), size = 20.dp)

        ButtonChatInput(Icons.Rounded.ArrowBackIosNew, {
            onPreviousInputText()
            moveCursorToEnd = true
        }, modifier = Modifier.rotate(90f), size = 20.dp)

        // Same blank check as the IME send action.
        ButtonChatInput(Icons.AutoMirrored.Rounded.Send, {
            if (text.isNotBlank()) {
                onSend(text)
            }
        }, size = 20.dp)
    }
}

 /**
  * Icon button in a fixed 35dp box with no border; size sets only the icon, which is 30dp unless
  * given.
  */
 @Composable
 private fun ButtonChatInput(
     vector: ImageVector,
     onClick: () -> Unit,
     modifier: Modifier = Modifier,
     size: Dp = 30.dp
 ) {
     OutlinedIconButton(
         colors = IconButtonDefaults.outlinedIconButtonColors(
             containerColor = chatBlueContainer,
             contentColor = chatBlueBright
         ),
         modifier = modifier.size(35.dp),
         onClick = onClick,
         shape = MaterialTheme.shapes.small,
         border = null
     ) {
         Icon(
             modifier = Modifier.size(size),
             imageVector = vector,
             contentDescription = null,
         )
     }
 }

 /**
  * Text button in a fixed 35dp box; the zero default padding leaves room for short labels such as
  * "B..." inside it.
  */
 @Composable
 private fun ButtonChatInput(
     text: String,
     onClick: () -> Unit,
     modifier: Modifier = Modifier,
     shape: Shape = MaterialTheme.shapes.small,
     contentPadding: PaddingValues = PaddingValues(0.dp)
 ) {
     Button(
         colors = ButtonDefaults.buttonColors(
             containerColor = chatBlueContainer,
             contentColor = chatBlueBright,
         ),
         contentPadding = contentPadding,
         modifier = modifier.size(35.dp),
         onClick = onClick,
         shape = shape
     ) {
         Text(
             text = text,
             fontFamily = FontFamily.SansSerif,
             style = MaterialTheme.typography.bodyMedium
         )
     }
 }

/**
 * Empty TextField drawn 900dp above its slot, which puts it outside the visible area. Its value is
 * fixed to an empty string and every edit is dropped, so it holds focus through focusRequester
 * without ever showing or keeping text.
 */
@Composable
fun FakeTextField(
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
){
    TextField(
        value = "",
        onValueChange = {},
        modifier = modifier.offset(y = (-900).dp).focusRequester(focusRequester)
    )
}
