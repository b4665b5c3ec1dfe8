/*
 * Enumerates dialog styles, each tied to a fixed integer id.
 */
package com.jn.compose.launcher.models

enum class DialogType(val id:Int) {
    STYLE_MSG_BOX(0),
    STYLE_INPUT(1),
    STYLE_LIST(2),
    STYLE_PASSWORD(3),
    STYLE_TAB_LIST(4),
    STYLE_TAB_LIST_HEADER(5);

    companion object {
        /**
         * An unknown id, such as 6, gives null rather than throwing.
         */
        fun fromId(id: Int): DialogType? {
            return entries.find { it.id == id }
        }
    }
}
