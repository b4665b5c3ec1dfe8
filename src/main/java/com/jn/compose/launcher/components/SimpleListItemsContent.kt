/*
 * Draws one lazy-list row as full-width text, highlighted with the theme's primary color when its
 * index matches itemSelected; a click reports an index taken from itemsInlined, not from items.
 */
package com.jn.compose.launcher.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class SimpleListItemsContent(
    private val items: List<String>,
    private val itemSelected: Int,
    private val onSelectItem: (Int) -> Unit,
    private val itemsInlined: List<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val text = items[i]

        val coloredBg =
            if (i == itemSelected) MaterialTheme.colorScheme.primary
            else Color.Transparent

        // A click looks up the row's text in itemsInlined, so duplicate texts resolve to their
        // first match and text missing there reports -1.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = coloredBg, shape = MaterialTheme.shapes.medium)
                .clickable { onSelectItem(itemsInlined.indexOf(text)) }
        ) {
            GameText(text)
        }
    }
}
