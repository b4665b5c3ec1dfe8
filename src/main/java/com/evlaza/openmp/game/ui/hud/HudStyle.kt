/*
 * Defines the two HUD looks, each pairing a Compose gap below the radar with float margins for the
 * radar and frame; HudNative.placeRadar sends the radar margins to native code. The selected look
 * sits in a shared StateFlow that starts at MINIMAL and changes only through set.
 */
package com.evlaza.openmp.game.ui.hud

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Estilos visuais do HUD, com o espaçamento abaixo do radar e as margens do radar e do quadro.
 */
enum class HudStyle(
    val id: String,
    val label: String,
    val description: String,
    val belowRadar: Dp,
    val radarMarginX: Float,
    val radarMarginY: Float,
    val frameRight: Float,
    val frameBottom: Float,
) {
    MINIMAL(
        id = "minimal",
        label = "Minimal",
        description = "Visual limpo com aro fino no radar, chips discretos e botões vazados.",
        belowRadar = 14.dp,
        radarMarginX = 1.14f,
        radarMarginY = 1.22f,
        frameRight = 1.18f,
        frameBottom = 1.15f,
    ),
    NEON(
        id = "neon",
        label = "Neon Vidro",
        description = "Vidro azul-noite com brilho neon nos arcos, botões e painel da arma.",
        belowRadar = 30.dp,
        radarMarginX = 1.30f,
        radarMarginY = 1.26f,
        frameRight = 1.28f,
        frameBottom = 1.24f,
    );

    companion object {
        private val _current = MutableStateFlow(MINIMAL)
        val current: StateFlow<HudStyle> = _current

        /**
         * Any unmatched or null id falls back to MINIMAL: fromId("neon") gives NEON, while
         * fromId(null) or fromId("x") gives MINIMAL.
         */
        fun fromId(id: String?): HudStyle = entries.firstOrNull { it.id == id } ?: MINIMAL
        fun set(style: HudStyle) { _current.value = style }
    }
}
