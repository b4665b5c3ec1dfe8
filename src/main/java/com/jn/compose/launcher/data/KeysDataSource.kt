/*
 * Holds the three text-keyboard layouts as flat key lists, read left to right and row by row. The
 * text layout and the numeric layout each carry keys that switch to the other two layouts; the
 * symbol layout carries the Numeric and SpecialCharacters switch keys. Callers tell keys apart
 * through the `is...` helpers in `KeyUtils`. Those helpers compare with `==`, except Emoji, which
 * is compared by identity.
 */
package com.jn.compose.launcher.data

import com.jn.compose.launcher.models.Alphabets
import com.jn.compose.launcher.models.Digit
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.NumericUtilityKey
import com.jn.compose.launcher.models.SpecialCharactersKey
import com.jn.compose.launcher.models.TextUtilityKey
import com.jn.compose.launcher.models.UtilityKey

/**
 * Layouts of the text keyboard, in rows of ten cells (a key takes its span). Each ends in the
 * ActionArrow key, which a caller may swap for another action.
 */
object KeysDataSource {
    /**
     * This is the only layout with Uppercase and with letter keys, which `handleCaseMode`
     * upper-cases while shift is on. It holds 37 keys: three rows of ten and a last row of seven.
     * Comma and Dot are the same objects as in `numericKeys`, so `replace` on either key changes
     * it in both lists.
     */
    val normalKeys: List<Key> = listOf(
        Alphabets.Q, Alphabets.W, Alphabets.E, Alphabets.R, Alphabets.T,
        Alphabets.Y, Alphabets.U, Alphabets.I, Alphabets.O, Alphabets.P,
        Alphabets.A, Alphabets.S, Alphabets.D, Alphabets.F, Alphabets.G,
        Alphabets.H, Alphabets.J, Alphabets.K, Alphabets.L, UtilityKey.Backspace,
        UtilityKey.Uppercase, Alphabets.Z, Alphabets.X, Alphabets.C, Alphabets.V,
        Alphabets.B, Alphabets.N, Alphabets.M, SpecialCharactersKey.Comma, SpecialCharactersKey.Dot,
        TextUtilityKey.Numeric, TextUtilityKey.SpecialCharacters, UtilityKey.Emoji, UtilityKey.Space,
        SpecialCharactersKey.Question, SpecialCharactersKey.Exclamation, UtilityKey.ActionArrow,
    )

    /**
     * Uses `NumericUtilityKey.Backspace` and `NumericUtilityKey.Space` rather than the
     * `UtilityKey` ones; `isBackspace` accepts both backspace keys. The list holds 29 keys: two
     * rows of ten and a last row of nine.
     */
    val numericKeys: List<Key> = listOf(
        Digit.One, Digit.Two, Digit.Three, Digit.Four, Digit.Five,
        Digit.Six, Digit.Seven, Digit.Eight, Digit.Nine, Digit.Zero,
        SpecialCharactersKey.Plus, SpecialCharactersKey.Dash, SpecialCharactersKey.Asterisk,
        SpecialCharactersKey.Slash, SpecialCharactersKey.Equal, SpecialCharactersKey.Percent,
        SpecialCharactersKey.ParenthesesBracketsLeft, SpecialCharactersKey.ParenthesesBracketsRight,
        SpecialCharactersKey.Dot, NumericUtilityKey.Backspace,
        TextUtilityKey.ABC, TextUtilityKey.SpecialCharacters, SpecialCharactersKey.Comma,
        SpecialCharactersKey.Colon, NumericUtilityKey.Space, SpecialCharactersKey.Underscore,
        SpecialCharactersKey.Hash, SpecialCharactersKey.Ampersat, UtilityKey.ActionArrow,
    )

    /**
     * The list holds 37 keys: three rows of ten and a last row of seven. It shares
     * `UtilityKey.Backspace`, `Space` and `ActionArrow` with `normalKeys`.
     */
    val specialCharactersKeys: List<Key> = listOf(
        SpecialCharactersKey.Multiply, SpecialCharactersKey.Division, SpecialCharactersKey.Root,
        SpecialCharactersKey.Degree, SpecialCharactersKey.PI, SpecialCharactersKey.Pipe,
        SpecialCharactersKey.Backslash, SpecialCharactersKey.Bullet, SpecialCharactersKey.Tilde,
        SpecialCharactersKey.And,
        SpecialCharactersKey.Pound, SpecialCharactersKey.Euro, SpecialCharactersKey.Dollar,
        SpecialCharactersKey.Yen, SpecialCharactersKey.Cent, SpecialCharactersKey.CopyRight,
        SpecialCharactersKey.RegisterTrademark, SpecialCharactersKey.Triangle,
        SpecialCharactersKey.CheckMark, SpecialCharactersKey.Paragraph,
        SpecialCharactersKey.BoxBracketLeft, SpecialCharactersKey.BoxBracketRight,
        SpecialCharactersKey.CurlyBracketLeft, SpecialCharactersKey.CurlyBracketRight,
        SpecialCharactersKey.ArrowLeft, SpecialCharactersKey.ArrowRight, SpecialCharactersKey.Caret,
        SpecialCharactersKey.Semicolon, SpecialCharactersKey.Grave, UtilityKey.Backspace,
        TextUtilityKey.SpecialCharacters, TextUtilityKey.Numeric, SpecialCharactersKey.Quotes,
        SpecialCharactersKey.SingleQuotes, UtilityKey.Space, SpecialCharactersKey.Question,
        UtilityKey.ActionArrow,
    )
}
