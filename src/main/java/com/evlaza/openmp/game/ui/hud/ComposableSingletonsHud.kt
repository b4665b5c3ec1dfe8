/*
 * Holds one composable lambda, built once with the object, that draws the ESC chip label at 11 sp
 * inside a BoxScope.
 */
package com.evlaza.openmp.game.ui.hud

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.ui.hud.components.keybind_button.ChipLabel

internal object ComposableSingletonsHud {
  val escLabel: @Composable BoxScope.() -> Unit = { ChipLabel("ESC", fontSize = 11.sp) }
}
