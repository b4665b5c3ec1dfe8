/*
 * Draws one tab-list row as a card, selected when its index matches itemSelected.
 */
package com.jn.compose.launcher.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TabListItemsContent(
    private val items: List<String>,
    private val itemSelected: Int,
    private val withHeader: Boolean,
    private val onSelectItem: (Int) -> Unit,
    private val itemsInlined: List<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val item = items[i]
        val cardSelected = i == itemSelected
        // With withHeader set, row 0 is a header whose click is ignored; other clicks report the
        // item's first index in itemsInlined, or -1 if absent.
        val header = withHeader && i == 0

        CardSelectable(
            selected = cardSelected,
            onClick = { if (!header) onSelectItem(itemsInlined.indexOf(item)) },
        ) {
            DialogTabListItem(item, header)
        }
    }
}
