/*
 * Holds a dialog's settings, splits its content into tab-separated rows and reports the selected
 * list item only for list styles.
 */
package com.jn.compose.launcher.models

data class Dialog(
    val id: Int,
    val type: DialogType,
    val caption: String,
    val content: String,
    val leftBtnTitle: String,
    val rightBtnTitle: String,
) {
    val rows get():List<DialogRow> {
        // Unescapes literal \n and \t, so content "a\t\tb\nc" gives rows [a, b] and [c], the empty
        // middle column being dropped.
        val content = this.content.replace("\\n", "\n").replace("\\t", "\t")

        return content.lines().map {
            DialogRow(it.split('\t').filter { col -> col.isNotEmpty() })
        }
    }

    fun listItemFor(selectedItem: Int): Int {
        return when(type) {
            DialogType.STYLE_LIST,
            DialogType.STYLE_TAB_LIST,
            DialogType.STYLE_TAB_LIST_HEADER -> selectedItem
            else -> NO_LIST_ITEM
        }
    }

    companion object {
        const val NO_LIST_ITEM = -1
    }
}
