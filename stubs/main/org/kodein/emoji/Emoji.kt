// Stand-in for the library org.kodein.emoji:emoji-kt, which no registry here serves: only the
// members this project calls (EmojiGroupKt.kt, EmojiKey.kt, people_body/body_parts/_allBodyParts.kt).
package org.kodein.emoji

import org.kodein.emoji.people_body.body_parts.addAllBodyParts

/** One emoji, made from its code points. */
class Emoji(vararg codePoints: Int) {
    class Details(val string: String)

    val details = Details(String(codePoints, 0, codePoints.size))

    companion object
}

/** The emojis of a group by the code-point sequences that stand for them, in the order added. */
class EmojiFinder {
    internal val emojis = LinkedHashMap<String, Emoji>()

    fun add(codePoints: IntArray, emoji: Emoji) {
        emojis[String(codePoints, 0, codePoints.size)] = emoji
    }

    /** Adds the sequence once per skin tone (U+1F3FB to U+1F3FF), the tone written at toneIndex. */
    fun addVariations(codePoints: IntArray, emoji: Emoji, toneIndex: Int) {
        for (tone in 0x1F3FB..0x1F3FF) add(codePoints.copyOf().also { it[toneIndex] = tone }, emoji)
    }
}

private val groups = mapOf("people_body" to EmojiFinder().apply { addAllBodyParts() })

/** The emojis registered for the group, each once; tag is the emoji that marks the query. */
fun allOf(tag: Emoji, group: String): List<Emoji> = groups[group]?.emojis?.values?.distinct().orEmpty()
