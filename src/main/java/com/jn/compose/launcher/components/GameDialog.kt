/*
 * Shows a game dialog and sends the player's answer back through a callback. GameDialog holds the
 * typed text and the chosen row index as its own state. It picks a body by dialog type: a plain
 * message, text or masked input, a simple list, or a tab-separated table with or without a header.
 * Each body changes that state through its onValueChange or onSelect lambda. Either button first
 * calls onDismissRequest, then packs the dialog id, a button flag, the row index and the text
 * encoded as windows-1251 bytes into a DialogResponse.
 */
package com.jn.compose.launcher.components

import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jn.compose.launcher.models.Dialog
import com.jn.compose.launcher.models.DialogResponse
import com.jn.compose.launcher.models.DialogType
import java.nio.charset.Charset

@Composable
fun GameDialog(
    dialog: Dialog,
    sendDialogResponse: (DialogResponse) -> Unit,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit

) {
    // Neither value is keyed on dialog, so a new dialog passed to the same call keeps the old text
    // and row. A message box never changes them, so its response carries empty bytes and whatever
    // listboxItem holds, at first NO_LIST_ITEM.
    var inputString by remember { mutableStateOf("") }
    var listboxItem by remember { mutableIntStateOf(Dialog.NO_LIST_ITEM) }

    val dialogContent = dialog.content

    Dialog(
        modifier = modifier
            .heightIn(min = 220.dp),
    ) {

        GameText(
            text = dialog.caption,
            style = MaterialTheme.typography.titleMedium
        )

        // weight(1f) gives this column the space left after the caption, divider and buttons, and
        // verticalScroll lets taller content scroll inside it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            when (dialog.type) {
                DialogType.STYLE_MSG_BOX -> {
                    GameText(
                        text = dialogContent,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Input and password styles share inputString and differ only in isPassword.
                DialogType.STYLE_INPUT -> {
                    DialogInput(
                        title = dialogContent,
                        value = inputString,
                        onValueChange = { inputString = it }
                    )
                }

                DialogType.STYLE_LIST -> {
                    DialogSimpleList(
                        text = dialogContent,
                        selectedItem = listboxItem,
                        onSelect = { listboxItem = it }
                    )
                }

                DialogType.STYLE_PASSWORD -> {
                    DialogInput(
                        title = dialogContent,
                        value = inputString,
                        onValueChange = { inputString = it },
                        isPassword = true
                    )
                }

                // Both tab styles share listboxItem. With a header, DialogTabList shifts indices
                // so that row 0 is the first line below the header.
                DialogType.STYLE_TAB_LIST -> {
                    DialogTabList(
                        text = dialogContent,
                        selectedItem = listboxItem,
                        header = false,
                        onSelect = { listboxItem = it }
                    )
                }

                DialogType.STYLE_TAB_LIST_HEADER -> {
                    DialogTabList(
                        text = dialogContent,
                        header = true,
                        selectedItem = listboxItem,
                        onSelect = { listboxItem = it }
                    )
                }
            }
        }

        HorizontalDivider()

        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(
                5.dp
            ),
            verticalAlignment = Alignment.Top
        ) {

            // The left button sends 1 as the button flag and the right one sends 0. Both send the
            // current row and text, whatever style is shown.
            TextButton(onClick = {
                onDismissRequest()
                val byteArray = inputString.toByteArray(Charset.forName("windows-1251"))
                sendDialogResponse(
                    DialogResponse(
                        dialog.id,
                        1,
                        listboxItem,
                        byteArray
                    )
                )
            }) {
                Text(dialog.leftBtnTitle)
            }

            // The second button appears only for a title with non-blank text, so an empty or
            // spaces-only title gives a one-button dialog.
            if (dialog.rightBtnTitle.isNotBlank()) {
                TextButton(onClick = {
                    onDismissRequest()
                    val byteArray = inputString.toByteArray(Charset.forName("windows-1251"))
                    sendDialogResponse(
                        DialogResponse(
                            dialog.id,
                            0,
                            listboxItem,
                            byteArray
                        )
                    )
                }) {
                    Text(dialog.rightBtnTitle)
                }
            }
        }
    }
}

/**
 * Draws the title above a text field whose text belongs to the caller; only the masking choice is
 * kept here.
 */
@Composable
private fun DialogInput(
    title: String,
    value: String,
    onValueChange: (input: String) -> Unit,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false
) {
    // Starts as None. The effect below sets masking from isPassword after composition and runs
    // again whenever isPassword changes.
    var passwordVisibility by remember {
        mutableStateOf<VisualTransformation>(VisualTransformation.None)
    }

    // PasswordVisualTransformation instances with the same mask character compare equal, so a
    // fresh instance matches the stored one. Masked text shows the Visibility icon and plain text
    // shows VisibilityOff.
    val icon = if (passwordVisibility == PasswordVisualTransformation()) {
        Icons.Filled.Visibility
    } else {
        Icons.Filled.VisibilityOff
    }

    LaunchedEffect(isPassword) {
        passwordVisibility = if (isPassword) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        GameText(
            text = title,
            style = MaterialTheme.typography.bodyMedium
        )

        // The trailing toggle is drawn for plain input as well; pressing it there turns masking
        // on.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            onValueChange = onValueChange,
            visualTransformation = passwordVisibility,
            trailingIcon = {
                IconButton(onClick = {
                    passwordVisibility =
                        if (passwordVisibility == PasswordVisualTransformation()) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        }
                }) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            },
            shape = Shapes().medium
        )
    }
}

/**
 * Each non-blank line becomes one selectable row, indexed by its place in the filtered list. So
 * "A\n\nB" gives A at 0 and B at 1, and blank lines shift no index.
 */
@Composable
private fun DialogSimpleList(
    text: String,
    selectedItem: Int,
    onSelect: (selected: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Log.d("DialogSimpleList", text)
    val items = text.split("\n").filter { it.isNotBlank() }
    // A LazyColumn cannot be measured with unbounded height inside the scrolling column above, so
    // its height is fixed at 200dp.
    LazyColumn(modifier = modifier.height(200.dp)) {
        itemsIndexed(items) { index, content ->
            CardSelectable(
                selected = index == selectedItem,
                onClick = { onSelect(index) }
            ) {
                GameText(text = content)
            }
        }
    }
}


@Composable
private fun DialogTabList(
    text: String,
    selectedItem: Int,
    header: Boolean,
    onSelect: (selected: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike the simple list, blank lines are kept here: they become empty rows and count toward
    // the index.
    val items = text.split("\n")
    LazyColumn(modifier = modifier.height(200.dp)) {
        // For the header list "Name\tScore\nAnn\t5\nBob\t3", Bob has index 2 and row 1, and 1 is
        // what onSelect stores and the response later sends.
        itemsIndexed(items) { index, item ->
            // With a header, rows count from the first one below it, and the header is no choice.
            val row = if (header) index - 1 else index
            CardSelectable(
                selected = row == selectedItem,
                onClick = { if (row >= 0) onSelect(row) }
            ) {
                // Only index 0 of a header list is drawn as the header.
                DialogTabListItem(
                    text = item,
                    isHeader = header && index == 0
                )
            }
        }
    }
}

/**
 * Wraps content in a clickable outlined card; selection changes only its border and fill.
 */
@Composable
internal fun CardSelectable(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A selected row gets a 1dp primary border and a surfaceContainerLow fill. Otherwise both
    // border and fill are transparent, and the border width is zero, so unselected rows show no
    // frame.
    val border = if (selected) {
        BorderStroke(
            1.dp,
            MaterialTheme.colorScheme.primary
        )
    } else {
        BorderStroke(0.dp, Color.Transparent)
    }

    val container = if (selected) {
        MaterialTheme.colorScheme.surfaceContainerLow
    } else {
        Color.Transparent
    }

    OutlinedCard(
        onClick = onClick,
        modifier = modifier,
        border = border,
        colors = CardDefaults.outlinedCardColors(
            containerColor = container
        )
    ) {
        // The 8dp padded Column gives callers a ColumnScope, which lets content use weight and
        // similar modifiers.
        Column(
            modifier = Modifier.padding(8.dp)
        ) {
            content()
        }
    }
}

/**
 * Splits one line at tabs and gives each part weight 1f, so all columns in a row are equally wide:
 * "Ann\t5" gives two halves. Lines with different tab counts therefore have columns of different
 * widths and do not line up.
 */
@Composable
internal fun DialogTabListItem(
    text: String,
    isHeader: Boolean,
    modifier: Modifier = Modifier,
) {
    val parts = text.split("\t")
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        for (tab in parts) {
            // The header row is drawn in the primary colour with an underline, in a card like the
            // other rows; picking it selects nothing.
            if (isHeader) {
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    GameText(
                        text = tab,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.titleMedium
                    )
                    HorizontalDivider()
                }
            } else {
                GameText(
                    text = tab,
                    modifier = Modifier
                        .weight(1f)
                )
            }
        }
    }
}

/**
 * Previews the simple-list style with three content lines. Both callbacks are empty, so pressing a
 * button sends nothing.
 */
@Preview
@Composable
private fun GameDialogPreview(
    modifier: Modifier = Modifier
) {
    val dialog = Dialog(
        0,
        DialogType.STYLE_LIST,
        "anims",
        "Item 0\n" +
                "{FFFF00}Item 1\n" +
                "Item 2",
        "left",
        "right"
    )
    GameDialog(
        dialog = dialog,
        sendDialogResponse = {},
        onDismissRequest = {}
    )
}
