/*
 * Returns null as the content type for every index in items.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

internal class ChatItemContentType(
    private val items: List<Message>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
