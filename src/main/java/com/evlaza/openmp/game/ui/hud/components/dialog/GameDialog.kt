/*
 * Shows a game dialog sent by the server and turns the player's answer back into a DialogResponse.
 * GameDialog chooses between the full-screen login view and GameDialogContent. GameDialogContent
 * stacks a caption, a body chosen by DialogType (plain text, a simple list or a tabbed table), an
 * optional input field and one or two buttons. The input text and the selected row index are state
 * held in GameDialogContent. They are passed down to DialogInput, DialogSimpleList and
 * DialogTabList and read back when a button is pressed. Touch interception on the hosting
 * JnComposeActivity is switched on while a dialog is composed and switched off in each answer
 * callback, so those calls must stay paired.
 */
package com.evlaza.openmp.game.ui.hud.components.dialog

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.util.Log
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.game.ui.login.LoginContent
import com.evlaza.openmp.game.ui.login.isAuthenticationDialog
import com.evlaza.openmp.game.ui.theme.chatBlueBright
import com.evlaza.openmp.game.ui.theme.chatBlueContainerDim
import com.evlaza.openmp.game.ui.theme.chatBlueDeep
import com.evlaza.openmp.game.ui.theme.chatBlueDialogContainer
import com.evlaza.openmp.game.ui.theme.chatBlueHeader
import com.evlaza.openmp.game.ui.theme.chatBlueOnAccent
import com.evlaza.openmp.game.ui.theme.chatBlueOnSurface
import com.evlaza.openmp.game.ui.theme.chatBlueOutline
import com.evlaza.openmp.game.ui.theme.chatBlueOutlineFocused
import com.evlaza.openmp.game.ui.theme.chatBluePlaceholder
import com.evlaza.openmp.game.ui.theme.chatBluePrimary
import com.evlaza.openmp.game.ui.theme.chatBlueRowIdle
import com.evlaza.openmp.game.ui.theme.chatBlueSelection
import com.evlaza.openmp.game.ui.theme.chatBlueSurface
import com.jn.compose.launcher.JnComposeActivity
import com.jn.compose.launcher.components.GameText
import com.jn.compose.launcher.components.verticalColumnScrollbar
import com.jn.compose.launcher.models.Dialog
import com.jn.compose.launcher.models.DialogResponse
import com.jn.compose.launcher.models.DialogRow
import com.jn.compose.launcher.models.DialogType
import com.jn.compose.launcher.utils.interceptTouchEvent

import java.nio.charset.Charset

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList

/**
 * Entry point for the HUD's dialog slot. A null dialog composes nothing, so clearing the dialog
 * removes it from the screen. Authentication dialogs go to LoginContent, and every other dialog
 * goes to GameDialogContent inside the same Column.
 */
@Composable
internal fun GameDialog(
    dialog: Dialog?,
    clientData: GameFileDatasource.ClientData,
    sendDialogResponse: (DialogResponse) -> Unit,
    modifier: Modifier = Modifier
) {
    // The three Log.d calls run on every recomposition of this branch, not only when a new dialog
    // arrives.
    dialog?.let { dialog ->
        Log.d("GameDialog", "GameDialog: ${dialog.id}")
        Log.d("GameDialog", "GameDialog back: $dialog")
        Log.d("GameDialog", "GameDialog: $dialog")
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (dialog.isAuthenticationDialog()) {
                // The full-screen login takes touches from the game as GameDialogContent does,
                // until it is answered.
                val activity = LocalActivity.current as JnComposeActivity
                // This is called during composition, so it repeats on each recomposition while the
                // login is shown. It is switched off again only from onButtonClick below.
                activity.interceptTouchEvent(true)

                // This state is remembered without a key, so the expand-and-fade runs once, when
                // this branch enters the composition. A later authentication dialog that reuses
                // the same composition does not replay it.
                val visibleState = remember {
                    MutableTransitionState(
                        initialState = false
                    ).apply {
                        // Start the animation immediately.
                        targetState = true
                    }
                }

                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = expandHorizontally() + fadeIn(),
                    exit = shrinkHorizontally() + fadeOut()
                ) {
                    // The password is sent as the left-button answer: buttonId 1, the list item
                    // for index 0, and the password encoded as windows-1251 bytes. Characters that
                    // windows-1251 cannot map are replaced by the encoder's substitution byte; the
                    // encoding does not throw.
                    LoginContent(
                        title = dialog.caption,
                        label = dialog.content,
                        clientData = clientData,
                        onButtonClick = { password: String ->
                            sendDialogResponse(
                                DialogResponse(
                                    dialogId = dialog.id,
                                    buttonId = 1,
                                    itemSelected = dialog.listItemFor(0),
                                    value = password.toByteArray(Charset.forName("windows-1251"))
                                )
                            )
                            activity.interceptTouchEvent(false)
                        }
                    )
                }
            } else {
                // Non-login dialogs share the caller's response callback. Touch interception for
                // them is handled inside GameDialogContent.
                GameDialogContent(
                    dialog = dialog,
                    sendDialogResponse = sendDialogResponse
                )
            }
        }
    }

}

/**
 * Lays out one dialog and builds its answer. Both buttons send the dialog id, the list item for
 * the current selection and the input text as windows-1251 bytes. Both then reset the text to
 * empty and the selection to 0 and release touch interception. Only the button id differs: 1 for
 * the left button and 0 for the right.
 */
@Composable
internal fun GameDialogContent(
    dialog: Dialog,
    sendDialogResponse: (DialogResponse) -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on the dialog, so a new dialog starts with empty text and the first row selected.
    val inputTextState = remember(dialog) { mutableStateOf("") }
    // Index 0 means the first selectable row. For a tab list with a header, that is the first row
    // after the header.
    val selectedListItemState = remember(dialog) { mutableIntStateOf(0) }
    // The scroll state is not keyed on the dialog, so the scroll position carries over while this
    // composable stays in the composition.
    val scrollState = rememberScrollState()

    // The cast throws ClassCastException if the host activity is not a JnComposeActivity.
    val context = LocalActivity.current as JnComposeActivity

    // Берём больший из двух отступов (клавиатура или навигация)
    val bottomPadding = (WindowInsets.ime.union(WindowInsets.navigationBars))
        .asPaddingValues()
        .calculateBottomPadding() - 15.dp

    // Example: a 300 dp keyboard and a 48 dp navigation bar give a union of 300 dp, and
    // subtracting 15 dp leaves 285 dp of lift. With only the 48 dp bar the lift is 33 dp. A 10 dp
    // bar gives -5 dp, which is clamped here to 0.
    val offsetY = bottomPadding.coerceAtLeast(0.dp)

    // This runs on every recomposition, and each button callback below undoes it.
    context.interceptTouchEvent(true)

    Column(
        modifier = Modifier.fillMaxSize().offset(y = -offsetY),// Таким образом, диалог все время перемещается к верху экрана при вызове клавиатуры
        verticalArrangement = when (offsetY) {
            // With no lift, the dialog sits in the middle of the screen. With any lift, it is
            // pushed to the bottom and then raised by offsetY, so its bottom edge follows the top
            // of the keyboard or navigation bar, less the 15 dp allowance.
            0.dp -> Arrangement.Center
            else -> Arrangement.Bottom
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's modifier styles this inner card, not the full-screen outer Column.
        Column(
            modifier = modifier.background(
                color = chatBlueDialogContainer,
                shape = MaterialTheme.shapes.medium
            ).border(
                width = 1.dp,
                color = chatBlueOutline,
                shape = MaterialTheme.shapes.medium
            ).padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caption chip uses the smaller shape and sits above the body.
            Box(
                modifier = Modifier.background(
                    color = chatBlueHeader,
                    shape = MaterialTheme.shapes.small
                ).padding(horizontal = 12.dp, vertical = 3.dp),
                contentAlignment = Alignment.TopStart
            ) {
                GameText(
                    text = dialog.caption,
                    style = MaterialTheme.typography.titleMedium,
                    color = chatBlueBright
                )
            }

            Spacer(Modifier.height(2.dp))

            // 2. Основное содержимое диалога: description/list/input
            Row(
                modifier = Modifier
                    .heightIn(max = 220.dp)
                    .widthIn(min = 385.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The scrollbar modifier reads the same scrollState that verticalScroll drives, so
                // it shows this column's offset. The 220 dp height cap on the enclosing Row is
                // what makes long content scroll.
                Column(
                    modifier = Modifier
                        .verticalColumnScrollbar(
                            scrollState = scrollState,
                            scrollBarBrush = Brush.horizontalGradient(
                                listOf(chatBluePrimary, chatBlueBright)
                            )
                        )
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Input and password dialogs show their content here as a prompt and get their
                    // text field further down.
                    when (dialog.type) {
                        DialogType.STYLE_MSG_BOX, DialogType.STYLE_INPUT, DialogType.STYLE_PASSWORD -> {
                            GameText(
                                text = dialog.content,
                                style = MaterialTheme.typography.labelSmall,
                                color = chatBlueOnSurface,
                                fontSize = 11.sp
                            )
                        }

                        // The list rows come from splitting the content text, not from
                        // dialog.rows.
                        DialogType.STYLE_LIST -> {
                            DialogSimpleList(
                                text = dialog.content,
                                selectedIndex = selectedListItemState.intValue,
                                onSelect = { selectedListItemState.intValue = it },
                                modifier = Modifier.width(385.dp)
                            )
                        }

                        // Both tab styles read dialog.rows. Only the header variant treats the
                        // first row as a non-selectable title.
                        DialogType.STYLE_TAB_LIST,
                        DialogType.STYLE_TAB_LIST_HEADER -> {
                            DialogTabList(
                                rows = dialog.rows.toPersistentList(),
                                selectedIndex = selectedListItemState.intValue,
                                isHeader = dialog.type == DialogType.STYLE_TAB_LIST_HEADER,
                                onSelectItem = { selectedListItemState.intValue = it }
                            )
                        }
                    }
                }
            }

            // 3. Поле ввода
            if (dialog.type == DialogType.STYLE_PASSWORD || dialog.type == DialogType.STYLE_INPUT) {
                Spacer(modifier = Modifier.height(13.dp))
                // isPassword switches DialogInput to masked text and the password keyboard type.
                DialogInput(
                    text = inputTextState.value,
                    onValueChange = { inputTextState.value = it },
                    isPassword = dialog.type == DialogType.STYLE_PASSWORD
                )
            }

            // 4. Нижняя кнопочная панель
            Spacer(modifier = Modifier.height(13.dp))
            // The left button is composed unconditionally. The right one appears only when its
            // title has non-whitespace text, so an empty or blank title gives a single-button
            // dialog.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                DialogButton(
                    text = dialog.leftBtnTitle,
                    onClick = {
                        // Левая кнопка
                        sendDialogResponse(
                            DialogResponse(
                                dialogId = dialog.id,
                                buttonId = 1,
                                itemSelected = dialog.listItemFor(selectedListItemState.intValue),
                                value = inputTextState.value.toByteArray(Charset.forName("windows-1251"))
                            )
                        )
                        inputTextState.value = ""
                        selectedListItemState.intValue = 0
                        context.interceptTouchEvent(false)
                    },
                    primary = true
                )
                if (dialog.rightBtnTitle.isNotBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    DialogButton(
                        text = dialog.rightBtnTitle,
                        onClick = {
                            // Правая кнопка
                            sendDialogResponse(
                                DialogResponse(
                                    dialogId = dialog.id,
                                    buttonId = 0,
                                    itemSelected = dialog.listItemFor(selectedListItemState.intValue),
                                    value = inputTextState.value.toByteArray(Charset.forName("windows-1251"))
                                )
                            )
                            inputTextState.value = ""
                            selectedListItemState.intValue = 0
                            context.interceptTouchEvent(false)
                        },
                        primary = false
                    )
                }
            }

            Spacer(Modifier.height(13.dp))
        }
    }
}

/**
 * A Material Button with a transparent container, so the brush from the background modifier shows
 * through. The primary button gets a gradient from bright to primary; the other gets a flat dim
 * fill with a 1 dp outline. The size is fixed at 130 by 35 dp.
 */
@Composable
private fun DialogButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, primary: Boolean = true) {
    val textColor = if (primary) chatBlueOnAccent else chatBlueBright
    val containerBrush = if (primary) Brush.horizontalGradient(listOf(chatBlueBright, chatBluePrimary)) else SolidColor(chatBlueContainerDim)
    Button(
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = textColor
        ),
        border = if (primary) null else BorderStroke(1.dp, chatBlueOutline),
        onClick = onClick,
        modifier = modifier
            .background(
                brush = containerBrush,
                shape = MaterialTheme.shapes.small
            )
            .size(130.dp, 35.dp),
        shape = MaterialTheme.shapes.small,
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 5.dp),
    ) {
        // This is the same colour as contentColor above, passed explicitly to GameText.
        GameText(text, color = textColor)
    }
}

/**
 * A single-line text field with Material decoration and the chat palette. Masking and keyboard
 * type are local state: they start as plain text with the default keyboard, and the LaunchedEffect
 * sets them from isPassword. After that, the trailing icon lets the user toggle masking.
 */
@Composable
private fun DialogInput(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
    source: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // This is kept as local state rather than derived from isPassword, so the eye button can
    // change it without involving the caller.
    var visualTransformation by remember { mutableStateOf(VisualTransformation.None) }
    var keyboardOptions by remember { mutableStateOf(KeyboardOptions.Default) }
    // Comparing with a fresh PasswordVisualTransformation works because that class compares by its
    // mask character. Masked text shows the open-eye icon, and unmasked text shows the crossed-out
    // one.
    val passwordVisibilityIcon = if (visualTransformation == PasswordVisualTransformation()) Icons.Filled.Visibility else Icons.Filled.VisibilityOff

    // Starts from the default Material colours and overrides only the ones used here. The
    // indicator colours are transparent because the border modifier below draws the outline.
    val colors = TextFieldDefaults.colors().copy(
        focusedTextColor = chatBlueOnSurface,
        unfocusedTextColor = chatBlueOnSurface,
        focusedContainerColor = chatBlueContainerDim,
        unfocusedContainerColor = chatBlueContainerDim,
        errorContainerColor = chatBlueContainerDim,
        cursorColor = chatBlueBright,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedPlaceholderColor = chatBluePlaceholder,
        unfocusedPlaceholderColor = chatBluePlaceholder
    )

    // These colours reach BasicTextField through LocalTextSelectionColors below, which is where
    // the selection handles and highlight take their colours.
    val selectionColors = TextSelectionColors(
        handleColor = chatBluePrimary,
        backgroundColor = chatBlueSelection
    )

    // Typed text takes focusedTextColor from the palette above.
    val textFieldTheme = MaterialTheme.typography.bodyMedium.copy(
        color = colors.focusedTextColor,
        fontFamily = FontFamily.SansSerif
    )

    // This effect re-runs when isPassword changes and resets both the mask and the keyboard type.
    // Any toggle the user made with the eye button is overwritten at that point.
    LaunchedEffect(isPassword) {
        if (isPassword) {
            visualTransformation = PasswordVisualTransformation()
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        } else {
            visualTransformation = VisualTransformation.None
            keyboardOptions = KeyboardOptions.Default
        }
    }

    Column(
        modifier = modifier.width(385.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            // The field is 45 dp high and fills the 385 dp column. Its value is owned by the
            // caller through text and onValueChange.
            BasicTextField(
                value = text,
                onValueChange = onValueChange,
                modifier = Modifier
                    .height(45.dp)
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = chatBlueOutlineFocused,
                        shape = MaterialTheme.shapes.small
                    ),
                textStyle = textFieldTheme,
                keyboardOptions = keyboardOptions,
                singleLine = true,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(colors.cursorColor),
                decorationBox = { innerTextField ->
                    // как Material и в том чтобы не терять курсор
                    TextFieldDefaults.DecorationBox(
                        value = text,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = visualTransformation,
                        interactionSource = source,
                        isError = false,
                        placeholder = {},
                        trailingIcon = {
                            if (isPassword) {
                                // Switches between masked and plain text. keyboardOptions is left
                                // unchanged.
                                IconButton(onClick = {
                                    visualTransformation = if (visualTransformation == PasswordVisualTransformation()) {
                                        VisualTransformation.None
                                    } else {
                                        PasswordVisualTransformation()
                                    }
                                }) {
                                    // The icon comes from passwordVisibilityIcon, which is
                                    // computed at the top from the state this click changes, so it
                                    // updates on the next recomposition.
                                    Icon(imageVector = passwordVisibilityIcon, contentDescription = null, tint = chatBlueBright)
                                }
                            }
                        },
                        shape = MaterialTheme.shapes.small,
                        colors = colors,
                        contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(top = 0.dp, bottom = 0.dp, end = 0.dp)
                    )
                }
            )
        }
    }
}

/**
 * Splits the content on newlines and drops blank lines before numbering, so indexes count only
 * visible rows. For example, "A\n\nB" gives rows A and B, and selecting B reports index 1.
 */
@Composable
private fun DialogSimpleList(
    text: String,
    selectedIndex: Int, onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val items = text.split("\n").filter { it.isNotBlank() }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each row is a BoxSelectable that is highlighted when its index equals selectedIndex. An
        // index past the end highlights nothing.
        items.forEachIndexed { index, item ->
            BoxSelectable(
                selected = index == selectedIndex,
                onClick = { onSelect(index) },
                modifier = Modifier.fillMaxWidth()
            ) {
                GameText(
                    text = item,
                    style = MaterialTheme.typography.labelMedium,
                    color = chatBlueOnSurface
                )
            }
        }
    }
}

/**
 * Draws dialog.rows as a table whose columns share widths measured from their text. With isHeader,
 * the first row is drawn as a title above the selectable rows and is left out of the indexes
 * reported through onSelectItem, so index 0 is the second entry of rows.
 */
@Composable
internal fun DialogTabList(
    rows: ImmutableList<DialogRow>,
    selectedIndex: Int,
    isHeader: Boolean,
    onSelectItem: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current

    // Measures text without drawing it. The widths are recomputed on each composition.
    val textMeasurer = rememberTextMeasurer()
    // These are the body rows only. When there is a header, it is drawn separately from
    // rows.first().
    val tableRows = if (isHeader) rows.drop(1) else rows
    // The widest row sets the column count. An empty rows list gives 0 columns and an empty widths
    // list.
    val columnCount = rows.maxOfOrNull { it.columns.size } ?: 0
    // Column widths are measured over all rows, including the header, so header and body columns
    // line up. A column's width is its widest cell in pixels, converted to dp. For example, cells
    // of 180 px and 240 px at density 2.0 give 120 dp. Rows shorter than columnCount are skipped
    // for the columns they lack.
    // The header row is measured in the title style it is drawn in.
    val columnWidths = (0 until columnCount).map { columnIndex ->
        rows.mapIndexedNotNull { rowIndex, row -> row.columns.getOrNull(columnIndex)?.let { it to (isHeader && rowIndex == 0) } }
            .maxOfOrNull { (text, header) -> textMeasurer.measure(AnnotatedString(text), if (header) MaterialTheme.typography.titleMedium else MaterialTheme.typography.labelMedium).size.width } ?: 0
    }.map { with(density) { it.toDp() } }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // rows.first() needs at least one row whenever isHeader is true.
        if (isHeader) {
            DialogTabListItem(
                row = rows.first(), columnWidths = columnWidths,
                isHeader = true
            )
        }

        // The header row is not wrapped in BoxSelectable, so it cannot be clicked or highlighted.
        tableRows.forEachIndexed { index, tableRow ->
            BoxSelectable(
                selected = index == selectedIndex,
                onClick = { onSelectItem(index) },
                modifier = Modifier.widthIn(min = 385.dp)
            ) {
                DialogTabListItem(
                    row = tableRow,
                    columnWidths = columnWidths
                )
            }
        }
    }
}

/**
 * A shared row shell for both list styles. It has a horizontal gradient fill, a 1 dp outline that
 * is visible only when selected, and 4 dp of padding around the content.
 */
@Composable
private fun BoxSelectable(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // The idle brush fades from chatBlueRowIdle to transparent across the row, so unselected rows
    // are tinted toward their leading edge.
    val containerBrush = if (selected)
        Brush.horizontalGradient(
            colors = listOf(chatBlueSurface, chatBlueDeep)
        )
    else
        Brush.horizontalGradient(
            colors = listOf(chatBlueRowIdle, Color.Transparent)
        )

    // Граница для выделенной строки
    val borderColor = if (selected) chatBlueOutlineFocused else Color.Transparent

    // clickable comes first in the chain, so the whole row, including its padding, receives the
    // click.
    Box(
        modifier = modifier
            .clickable { onClick() }
            .background(
                brush = containerBrush,
                shape = MaterialTheme.shapes.small
            )
            .border(
                width = 1.dp,
                color = borderColor,
                shape = MaterialTheme.shapes.small
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier.padding(vertical = 4.dp, horizontal = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

/**
 * Gives each cell the width computed for its column index, so cells line up across rows. The
 * header variant differs only in text style and colour, and that style must match the one
 * DialogTabList used to measure it.
 */
@Composable
private fun DialogTabListItem(
    row: DialogRow,
    columnWidths: List<Dp>,
    modifier: Modifier = Modifier,
    isHeader: Boolean = false
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        row.columns.forEachIndexed { columnIndex, column ->
            val width = columnWidths.getOrElse(columnIndex) {
                Dp.Unspecified
            }

            if (isHeader)
                GameText(
                    text = column,
                    modifier = Modifier.width(width),
                    style = MaterialTheme.typography.titleMedium,
                    color = chatBlueBright
                )
            else
                GameText(
                    text = column,
                    modifier = Modifier.width(width),
                    style = MaterialTheme.typography.labelMedium,
                    color = chatBlueOnSurface
                )
        }
    }
}

/**
 * Preview in night mode on a Pixel 8 at API level 35.
 */
@Preview(
    name = "Regular",
    apiLevel = 35,
    uiMode = UI_MODE_NIGHT_YES,
    device = Devices.PIXEL_8,
)
/**
 * Receives each Dialog supplied by GameDialogPreviewProvider.
 */
@Composable
private fun GameDialogPreview(
    @PreviewParameter(GameDialogPreviewProvider::class)
    dialog: Dialog
) {
}
