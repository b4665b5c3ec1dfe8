/*
 * Keys the HUD can fire; only TWO has a code, the others keep null.
 */
package com.evlaza.openmp.game.ui.hud.components.keybind_button

enum class GameKeybind(val code: String? = null) {
    ESC, TAB, ALT, SPC, F, H, TWO("2"), Y, N, C
}
