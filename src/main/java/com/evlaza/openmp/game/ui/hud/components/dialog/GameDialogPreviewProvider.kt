/*
 * Supplies sample Dialog values for Compose previews: list (twice), input, password, tab list and
 * tab list with header. The fixed list is built once per provider instance, and values exposes it
 * as a sequence, so previews receive the entries in list order.
 */
package com.evlaza.openmp.game.ui.hud.components.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.jn.compose.launcher.models.Dialog
import com.jn.compose.launcher.models.DialogType

class GameDialogPreviewProvider : PreviewParameterProvider<Dialog> {
    /**
     * Every entry reuses id 0. In the tab-list samples, "\\t" and "\\n" are literal backslash
     * sequences rather than control characters, and the header sample also adds a real newline
     * after each row. "\$" stops the dollar sign from starting a string template.
     */
    val dialogs = listOf(
        Dialog(
            id = 0,
            type = DialogType.STYLE_LIST,
            caption = "Anims",
            content = "Item 0\n{FFFF00}Item 1\nItem 2",
            leftBtnTitle = "left",
            rightBtnTitle = "right",
        ),
        Dialog(
            id = 0,
            type = DialogType.STYLE_INPUT,
            caption = "Caption",
            content = "Enter information below:",
            leftBtnTitle = "Button 1",
            rightBtnTitle = "Button 2",
        ),
        Dialog(
            id = 0,
            type = DialogType.STYLE_LIST,
            caption = "Caption",
            content = "Item 0\n{FFFF00}Item 1\nItem 2",
            leftBtnTitle = "Button 1",
            rightBtnTitle = "Button 2",
        ),
        Dialog(
            id = 0,
            type = DialogType.STYLE_PASSWORD,
            caption = "Caption",
            content = "Enter private information below",
            leftBtnTitle = "Button 1",
            rightBtnTitle = "Button 2",
        ),
        Dialog(
            id = 0,
            type = DialogType.STYLE_TAB_LIST,
            caption = "Caption",
            content = "Deagle\\t\$5000\\t100\\n\\n{FF0000}Sawnoff\\t{33AA33}\$5000\\t100\\n\\nPistol\\t\$1000\\t50",
            leftBtnTitle = "Button 1",
            rightBtnTitle = "Button 2",
        ),
        Dialog(
            id = 0,
            type = DialogType.STYLE_TAB_LIST_HEADER,
            caption = "Caption",
            content = "Header 1\\tHeader 2\\tHeader 3\\n\n" +
                    "Item 1 Column 1\\tItem 1 Column 2\\tItem 1 Column 3\\n\n" +
                    "{FF0000}Item 2 Column 1\\t{33AA33}Item 2 Column 2\\tItem 2 Column 3",
            leftBtnTitle = "Button 1",
            rightBtnTitle = "Button 2",
        )
    )

    /**
     * Wraps the same list on each read, so repeated reads yield the same entries in the same
     * order.
     */
    override val values: Sequence<Dialog>
        get() = dialogs.asSequence()
}
