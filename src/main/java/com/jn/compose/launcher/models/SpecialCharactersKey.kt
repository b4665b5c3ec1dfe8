/*
 * Defines a fixed set of singleton keys, each holding one symbol as its text and implementing Key
 * through a sealed base, so a `when` over SpecialCharactersKey can be exhaustive. No object passes
 * a span or popup, so every key here has span 1 and a null popupContent.
 */
package com.jn.compose.launcher.models

/**
 * The constructor defaults let each object supply only its text; a key that needs a wider span or
 * a popup must pass it explicitly.
 */
sealed class SpecialCharactersKey(
    override val text: String,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null
) : Key {
    object Plus : SpecialCharactersKey("+")
    object Asterisk : SpecialCharactersKey("*")

    /**
     * Non-ASCII symbols are written as Unicode escapes, so the text holds the single escaped
     * character, not the escape sequence.
     */
    object Multiply : SpecialCharactersKey("\u00D7")
    object Degree : SpecialCharactersKey("\u00B0")
    object PI : SpecialCharactersKey("\u03C0")

    object Percent : SpecialCharactersKey("%")
    object Root : SpecialCharactersKey("\u221A")
    object Equal : SpecialCharactersKey("=")

    /**
     * The doubled backslash is a Kotlin escape, so the key text is one backslash character.
     */
    object Backslash : SpecialCharactersKey("\\")
    object Slash : SpecialCharactersKey("/")

    object Division : SpecialCharactersKey("\u00F7")
    object Pipe : SpecialCharactersKey("|")

    object Bullet : SpecialCharactersKey("\u2219")
    object Tilde : SpecialCharactersKey("~")
    object Comma : SpecialCharactersKey(",")

    object And : SpecialCharactersKey("&")
    object Pound : SpecialCharactersKey("\u00A3")
    object Euro : SpecialCharactersKey("\u20AC")
    /**
     * A lone dollar sign with no identifier after it is not a string template, so the text is just
     * the symbol.
     */
    object Dollar : SpecialCharactersKey("$")
    object Yen : SpecialCharactersKey("\u00A5")
    object Cent : SpecialCharactersKey("\u00A2")

    object CopyRight : SpecialCharactersKey("\u00A9")
    object RegisterTrademark : SpecialCharactersKey("\u00AE")

    object Triangle : SpecialCharactersKey("\u25B3")
    object CheckMark : SpecialCharactersKey("\u2713")
    object Paragraph : SpecialCharactersKey("\u00B6")

    object ParenthesesBracketsLeft : SpecialCharactersKey("(")
    object ParenthesesBracketsRight : SpecialCharactersKey(")")

    object BoxBracketLeft : SpecialCharactersKey("[")
    object BoxBracketRight : SpecialCharactersKey("]")

    object CurlyBracketLeft : SpecialCharactersKey("{")
    object CurlyBracketRight : SpecialCharactersKey("}")

    object Caret : SpecialCharactersKey("^")
    object Underscore : SpecialCharactersKey("_")

    object ArrowRight : SpecialCharactersKey(">")
    object ArrowLeft : SpecialCharactersKey("<")

    object Semicolon : SpecialCharactersKey(";")
    object Colon : SpecialCharactersKey(":")

    object Dot : SpecialCharactersKey(".")

    object Question : SpecialCharactersKey("?")
    object Hash : SpecialCharactersKey("#")
    /**
     * The escaped quote gives a one-character text holding a double quote.
     */
    object Quotes : SpecialCharactersKey("\"")
    object SingleQuotes : SpecialCharactersKey("'")
    object Grave : SpecialCharactersKey("`")

    object Ampersat : SpecialCharactersKey("@")
    object Exclamation : SpecialCharactersKey("!")
    object Dash : SpecialCharactersKey("-")
}
