/*
 * Defines the lowercase letter keys as singleton Key objects, each with its display text, a span
 * defaulting to 1 and an optional popup. The letters a, c, e, i, n, o and u attach a VariantsPopup
 * listing their accented forms as DynamicLetter keys, the one subclass built per use with any
 * text.
 */
package com.jn.compose.launcher.models

sealed class Alphabets(
    override val text: String,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null
): Key, Cloneable {
    /**
     * Makes a shallow copy through Object.clone, which succeeds because the class is Cloneable; a
     * copy of a letter object is a new instance, so it is not identical to that object and shares
     * its popupContent.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    /**
     * Variants get no popupContent of their own, so variants nest only one level deep.
     */
    object A: Alphabets("a", popupContent = VariantsPopup(listOf(
            DynamicLetter("á"),
            DynamicLetter("à"),
            DynamicLetter("ã"),
            DynamicLetter("â"),
            DynamicLetter("ä"),
        )
    ))

    object B: Alphabets("b")
    object C: Alphabets("c", popupContent = VariantsPopup(listOf(
            DynamicLetter("ç"),
        )
    ))

    object D: Alphabets("d")

    object E: Alphabets("e", popupContent = VariantsPopup(listOf(
        DynamicLetter("é"),
        DynamicLetter("è"),
        DynamicLetter("ê"),
        DynamicLetter("ë"),
    )))

    object F: Alphabets("f")
    object G: Alphabets("g")
    object H: Alphabets("h")

    object I: Alphabets("i", popupContent = VariantsPopup(listOf(
        DynamicLetter("í"),
        DynamicLetter("ì"),
        DynamicLetter("î"),
        DynamicLetter("ï"),
    )))

    object J: Alphabets("j")
    object K: Alphabets("k")
    object L: Alphabets("l")
    object M: Alphabets("m")

    object N: Alphabets("n", popupContent = VariantsPopup(listOf(
        DynamicLetter("ñ"),
    )))

    object O: Alphabets("o", popupContent = VariantsPopup(listOf(
        DynamicLetter("ó"),
        DynamicLetter("ò"),
        DynamicLetter("õ"),
        DynamicLetter("ô"),
        DynamicLetter("ö"),
    )))

    object P: Alphabets("p")
    object Q: Alphabets("q")
    object R: Alphabets("r")
    object S: Alphabets("s")
    object T: Alphabets("t")

    object U: Alphabets("u", popupContent = VariantsPopup(listOf(
        DynamicLetter("ú"),
        DynamicLetter("ù"),
        DynamicLetter("û"),
        DynamicLetter("ü"),
    )))

    object V: Alphabets("v")
    object W: Alphabets("w")
    object X: Alphabets("x")
    object Y: Alphabets("y")
    object Z: Alphabets("z")

    class DynamicLetter constructor(
        text: String,
        span: Int = 1,
        popupContent: KeyPopupContent? = null
    ): Alphabets(text, span, popupContent)
}
