package com.evlaza.openmp.game.ui.hud.components.dialog

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jn.compose.launcher.models.DialogRow

@Composable
internal fun LazyItemScope.DialogTabPlayersItem(
    items: List<Any?>,
    itemSelected: Int,
    onSelectItem: (Int) -> Unit,
    columnWidths: List<Dp>,
    index: Int
) {
    // The item at this index must be a DialogRow, or the cast throws.
    val item = items[index] as DialogRow
    val isSelected = index == itemSelected
    val modifier = Modifier.widthIn(min = 385.dp)
    // Keyed on callback and index, so the same action is kept across recompositions until either
    // one changes.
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
