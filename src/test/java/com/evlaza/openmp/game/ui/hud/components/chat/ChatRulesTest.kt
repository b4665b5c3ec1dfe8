/*
 * Checks two chat rules with no UI or activity. The first is how text converts to and from the
 * game's wire form. The second is how ChatStore keeps sent input as history and walks through it.
 * Each test builds its own objects, so they share no state and need no order.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import com.jn.compose.launcher.utils.decodeUnicodeToText
import com.jn.compose.launcher.utils.toGameByteArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The chat's wire codecs and input history rules. */
class ChatRulesTest {

    @Test
    fun textCodecs() {
        // Two Cyrillic characters encode to exactly two bytes, one per character.
        assertArrayEquals(byteArrayOf(0xCF.toByte(), 0xF0.toByte()), "Пр".toGameByteArray())
        assertEquals("Olá 😀 {U+12}", "Ol{U+00e1} {U+1F600} {U+12}".decodeUnicodeToText())
    }

    @Test
    fun historyKeepsTheLastTenAndWalksThem() {
        val store = ChatStore()
        fun send(text: String) = store.run { updateInputText(text); onSendMessage(text) }
        (1..11).forEach { send("msg $it") }
        // A blank line must not reach the history: the expected list below holds only msg 2 to msg
        // 11, so msg 1 was pushed out by the eleventh send.
        send("   ")
        val history = store.state.value.inputHistory
        assertEquals((2..11).map { "msg $it" }, history)

        store.previousInputText()
        store.previousInputText()
        assertEquals("msg 10", store.state.value.inputText)
        repeat(20) { store.previousInputText() }
        assertEquals("msg 2", store.state.value.inputText)
        store.nextInputText()
        assertEquals("msg 3", store.state.value.inputText)
        repeat(9) { store.nextInputText() }
        // Walking forward past the newest entry clears the input and puts the index back to -1,
        // the state before any walking.
        assertEquals("", store.state.value.inputText)
        assertEquals(-1, store.state.value.historyIndex)
    }
}
