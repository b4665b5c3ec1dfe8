/*
 * Draws a searchable player scoreboard over the game and takes over touch input while it is shown.
 * Scoreboard filters the player list by nickname, turns each player into a DialogRow with
 * toDialogRows, and puts a fixed header row first. DialogTabPlayers sizes every column to its
 * widest cell and lists the rows, and DialogTabListItem draws each cell. Selection and search text
 * live in Scoreboard's remembered state. Input is the borderless search field. When the board
 * opens, LaunchedEffect turns touch interception on, and it turns it off again when the board
 * closes.
 */
package com.evlaza.openmp.game.ui.hud.components.dialog

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.game.ui.theme.CLRolePlayTheme
import com.jn.compose.launcher.JnComposeActivity
import com.jn.compose.launcher.components.GameText
import com.jn.compose.launcher.models.DialogRow
import com.jn.compose.launcher.models.Player
import com.jn.compose.launcher.utils.interceptTouchEvent

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

@Composable
fun Scoreboard(
    visible: Boolean,
    players: ImmutableList<Player>,
    onDismiss: () -> Unit,
    onClickRefresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val activity = LocalActivity.current
    // Combines keyboard and navigation-bar insets and subtracts 15.dp, clamped at zero. For
    // example, a 300.dp keyboard gives 285.dp, while a 10.dp navigation bar alone gives 0.dp.
    val bottomPadding = (WindowInsets.ime.union(WindowInsets.navigationBars)
        .asPaddingValues().calculateBottomPadding() - 15.dp).coerceAtLeast(0.dp)
    // A non-zero padding means something covers the bottom, so the board sits at the bottom and is
    // lifted by the offset below. Otherwise it is centred.
    val arrangement = if (bottomPadding != 0.dp) Arrangement.Bottom else Arrangement.Center

    // Index into the player rows only, with the header excluded, because DialogTabPlayers reports
    // indices after dropping the header.
    val tabSelected = remember { mutableIntStateOf(0) }
    var searchText by remember { mutableStateOf("") }
    // Keyed on both the query and the list, so the filter runs again when either changes. The
    // match is a case-insensitive substring of nick, and an empty query keeps the whole list.
    val filteredPlayers = remember(searchText, players) {
        mutableStateOf(if (searchText.isNotEmpty())
            players.filter { it.nick.contains(searchText, true) }
        else players)
    }

    // The header must stay at index 0, because DialogTabPlayers with showHeader = true draws
    // list.first() as the header and drops it from the selectable rows. The tabs in the header
    // cells pad the measured widths.
    val playersDialogRows = (listOf(DialogRow(listOf("Id", "Name", "Score", "Ping\t\t\t")))
            + filteredPlayers.value.toDialogRows()).toPersistentList()

    // Touch interception follows the board, so closing it with TAB hands touches back to the game
    // as the close button does; only if the host is a JnComposeActivity. Only what the board took
    // is handed back, so a hidden board coming back after a pause leaves other panels' alone.
    var intercepting by remember { mutableStateOf(false) }
    LaunchedEffect(visible) {
        // Traced: if the board first composes hidden, nothing is called. Turning visible calls
        // interceptTouchEvent(true) and sets the flag. Turning hidden again calls it with false,
        // because the flag is still set.
        if (visible || intercepting) (activity as? JnComposeActivity)?.interceptTouchEvent(visible)
        intercepting = visible
    }

    // Nothing is composed while hidden. The search text and selection are kept anyway, because
    // they are remembered above this branch.
    if (visible) Column(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = -bottomPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = arrangement
    ) {
        // Caps the board at 220.dp tall, so longer player lists scroll inside the LazyColumn
        // instead of growing the panel.
        Column(
            modifier = modifier
                .background(
                    color = Color.Black.copy(alpha = .8f),
                    shape = MaterialTheme.shapes.medium
                )
                .padding(8.dp)
                .heightIn(max = 220.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ){
            // The minimum width of 385.dp matches the row width used by DialogTabPlayersItem.
            Row(
                modifier = Modifier.widthIn(min = 385.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ){
                Input(
                    text = searchText,
                    onValueChange = { searchText = it },
                    modifier = Modifier.width(200.dp)
                )
                Box(
                    modifier = Modifier
                        .size(35.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .clickable {
                            // Releases touch interception itself before calling onDismiss. If the
                            // caller then hides the board, the visibility effect sends false once
                            // more, because its flag is still set.
                            activity.takeIf { it is JnComposeActivity }
                                ?.let { (it as JnComposeActivity).interceptTouchEvent(false) }
                            onDismiss()
                        },
                    contentAlignment = Alignment.Center
                ){
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ){
                // Switches on the unfiltered players list. An empty list shows the spinner, but a
                // search that matches nobody still shows the table, with only the header.
                AnimatedContent(
                    targetState = players.isEmpty()
                ) { isLoading ->
                    if (isLoading) Box(
                        modifier = Modifier.size(300.dp, 150.dp),
                        contentAlignment = Alignment.Center
                    ) { CircularProgressIndicator() }
                    else DialogTabPlayers(
                        list = playersDialogRows,
                        selectedIndex = tabSelected.intValue,
                        showHeader = true,
                        onSelect = { tabSelected.intValue = it }
                    )
                }
            }
        }
    }
}

/**
 * Draws rows as aligned columns. When showHeader is true, the first row is the header and the list
 * must not be empty, since list.first() throws otherwise.
 */
@Composable
private fun DialogTabPlayers(
    list: ImmutableList<DialogRow>,
    selectedIndex: Int,
    showHeader: Boolean,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState()
) {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()

    // The rows that can be selected. Their indices start at 0 for the first row after the header.
    val items = if (showHeader) list.drop(1) else list
    // The column count is the longest row's cell count, so short rows simply leave trailing
    // columns empty. An empty list gives zero columns.
    val maxColumns = list.maxOfOrNull { it.columns.size } ?: 0

    // Width of each column: the widest measured cell text in that column
    val columnWidths = (0 until maxColumns).map { col ->
        val w = list.mapNotNull { row -> row.columns.getOrNull(col) }
            .maxOfOrNull { text ->
                measurer.measure(
                    AnnotatedString(text),
                    style = MaterialTheme.typography.labelMedium
                ).size.width
            } ?: 0
        // Measurement yields pixels, so the width is converted to Dp with the current density
        // before it is passed to Modifier.width.
        with(density) { w.toDp() }
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The header is a separate non-clickable item, so it always stays first and is never
        // reported through onSelect.
        if (showHeader) item {
            DialogTabListItem(
                row = list.first(),
                columnWidths = columnWidths,
                isHeader = true
            )
        }

        // The selected row is drawn with the header styling, and every other row with the plain
        // styling.
        itemsIndexed(items) { idx, row ->
            DialogTabListItem(
                row = row,
                columnWidths = columnWidths,
                modifier = Modifier
                    .clickable { onSelect(idx) },
                isHeader = idx == selectedIndex
            )
        }
    }
}

/**
 * Draws one selectable row of a generic list. The entry at index must be a DialogRow, or the cast
 * throws.
 */
@Composable
internal fun LazyItemScope.DialogTabPlayersItem(
    items: List<Any?>,
    itemSelected: Int,
    onSelectItem: (Int) -> Unit,
    columnWidths: List<Dp>,
    index: Int
) {
    val item = items[index] as DialogRow
    val isSelected = index == itemSelected
    val modifier = Modifier.widthIn(min = 385.dp)
    // Remembered per callback and index, so the click action is rebuilt only when one of them
    // changes.
    val onClick = remember(onSelectItem, index) { SelectItemAction(onSelectItem, index) }
    BoxSelectable(
        isSelected,
        onClick,
        modifier
    ) {
        DialogTabListItem(
            item,
            columnWidths
        )
    }
}

/**
 * Wraps content in a clickable box with a horizontal black gradient. When selected, it fades from
 * 80% to 30% opacity. When not selected, it fades from 30% to transparent.
 */
@Composable private fun BoxSelectable(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.()-> Unit
) = Box(
    modifier = modifier
        .clickable { onClick() }
        .background(
            brush = Brush.horizontalGradient(
                colors = if (selected)
                    listOf(Color.Black.copy(alpha = .8f), Color.Black.copy(alpha = .3f))
                else
                    listOf(Color.Black.copy(alpha = .3f), Color.Transparent)
            ),
            shape = MaterialTheme.shapes.small
        ),
    contentAlignment = Alignment.TopStart
) {
    // The inner padding keeps content off the gradient's rounded edge. The clickable area still
    // covers the whole outer box.
    Box(modifier = Modifier.padding(4.dp), contentAlignment = Alignment.TopStart){
        content()
    }
}

/**
 * Lays out one row's cells left to right, each as wide as its column.
 */
@Composable
private fun DialogTabListItem(
    row: DialogRow,
    columnWidths: List<Dp>,
    modifier: Modifier = Modifier,
    isHeader: Boolean = false
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
) {
    row.columns.forEachIndexed { index, text ->
        val width = columnWidths.getOrNull(index) ?: Dp.Unspecified
        // The header look is half-white titleSmall text, and plain cells are labelSmall in the
        // theme's onSurface colour.
        if (isHeader) GameText(
            text = text,
            modifier = Modifier.width(width),
            color = Color.White.copy(.5f),
            style = MaterialTheme.typography.titleSmall
        ) else GameText(
            text = text,
            modifier = Modifier.width(width),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * A single-line text field with Material filled-field decoration, no indicator line and a fixed
 * "Search" placeholder. isPassword switches masking and keyboard type.
 */
@Composable private fun Input(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
    source: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Held as state so the effect below can switch it. Until that effect runs, the field shows
    // plain text with the default keyboard.
    var visualTransformation by remember { mutableStateOf<VisualTransformation>(VisualTransformation.None) }
    var keyboardOptions: KeyboardOptions by remember { mutableStateOf(KeyboardOptions.Default) }

    val icon = if (visualTransformation == PasswordVisualTransformation())
        Icons.Filled.Visibility
    else
        Icons.Filled.VisibilityOff

    // Both indicator colours are transparent, which removes the underline. Only the shape from the
    // decoration box frames the field.
    val colors = TextFieldDefaults.colors().copy(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.Red,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent
    )
    // The style is built from the focused text colour, so typed text is white.
    val textStyle = MaterialTheme.typography.bodyMedium
        .copy(color = colors.focusedTextColor, fontFamily = FontFamily.SansSerif)
    // Keyed on isPassword, so the masking and keyboard type are reset only when that flag changes.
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
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The decoration box receives the same value, visualTransformation and interaction source
        // as the field. This keeps the placeholder and trailing icon in step with what the field
        // shows.
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier
                .height(30.dp)
                .fillMaxWidth(),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            visualTransformation = visualTransformation,
            cursorBrush = SolidColor(colors.cursorColor),
            decorationBox = @Composable { innerTextField ->
                TextFieldDefaults.DecorationBox(
                    value = text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = visualTransformation,
                    interactionSource = source,
                    isError = false,
                    placeholder = { Text("Search") },
                    trailingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                    shape = MaterialTheme.shapes.medium,
                    colors = colors,
                    contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(top = 0.dp, end = 0.dp, bottom = 0.dp),
                )
            }
        )
    }
}

/**
 * Maps each player to a row of four cells: id, nick, score and ping. Each cell gets trailing tabs,
 * so the measured column widths include that padding. For example, id 1 becomes "1\t\t\t\t\t".
 */
fun List<Player>.toDialogRows(): List<DialogRow> = map { player -> DialogRow(listOf(
    "${player.id}\t\t\t\t\t",
    "${player.nick}\t",
    "${player.score}\t\t\t\t\t\t\t\t",
    "${player.ping}\t\t"
))}

/**
 * Shows the board visible with a non-empty list, so the preview draws the table instead of the
 * loading spinner.
 */
@Preview
@Composable private fun ScoreboardPreview() {
    val list = persistentListOf(
        Player(1, "Player 1", 100, 100, Color.Red.toArgb()),
        Player(2, "Player 2", 100, 100, Color.Green.toArgb()),
        Player(3, "Player 3", 100, 100, Color.Blue.toArgb()),
        Player(4, "Player 4", 100, 100, Color.Yellow.toArgb()),
        Player(5, "Player 5", 100, 100, Color.Magenta.toArgb()),
        Player(6, "Player 6", 100, 100, Color.Red.toArgb()),
        Player(2, "Player 2", 100, 100, Color.Green.toArgb()),
        Player(3, "Player 3", 100, 100, Color.Blue.toArgb()),
        Player(4, "Player 4", 100, 100, Color.Yellow.toArgb()),
        Player(5, "Player 5", 100, 100, Color.Magenta.toArgb()),
        Player(2, "Player 2", 100, 100, Color.Green.toArgb())
    )
    // Wraps the board in the app theme, so the MaterialTheme shapes, typography and colours it
    // reads come from CLRolePlayTheme.
    CLRolePlayTheme(true) {
        Scoreboard(
            visible = true,
            players = list,
            onDismiss = {},
            onClickRefresh = {}
        )
    }
}
