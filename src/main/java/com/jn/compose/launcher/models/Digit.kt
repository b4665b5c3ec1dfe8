/*
 * Defines the ten digit keys as singleton Key objects; each shows its digit as text, spans one
 * cell and has no popup content.
 */
package com.jn.compose.launcher.models

sealed class Digit(
    override val text: String,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null,
) : Key {
    object One : Digit("1")
    object Two : Digit("2")
    object Three : Digit("3")
    object Four : Digit("4")
    object Five : Digit("5")
    object Six : Digit("6")
    object Seven : Digit("7")
    object Eight : Digit("8")
    object Nine : Digit("9")
    object Zero : Digit("0")
}
