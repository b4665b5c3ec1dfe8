/*
 * Builds each row's key by passing its index and message to key.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

internal class ChatItemKey(
    private val key: (Int, Message) -> Any,
    private val items: List<Message>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
