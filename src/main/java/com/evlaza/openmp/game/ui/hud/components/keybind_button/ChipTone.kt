/*
 * Defines the color sets for action chips. Each constant supplies top, bottom, stroke, led and
 * glow colors plus a glow alpha, and these are internal, so only this module reads them. The
 * prompt uses Green for enter, Red for exit and Blue for the ALT chip. Of the ten constants, the
 * first six have glowAlpha 0 and the last four have 0.26.
 */
package com.evlaza.openmp.game.ui.hud.components.keybind_button

import androidx.compose.ui.graphics.Color

enum class ChipTone(
    internal val top: Color,
    internal val bottom: Color,
    internal val stroke: Color,
    internal val led: Color,
    internal val glow: Color,
    internal val glowAlpha: Float,
) {
    /**
     * Dark, GlassPink, GlassOrange and GlassGreen share the same translucent dark top, bottom and
     * stroke colors, and differ only in their led and glow color.
     */
    Dark(
        top   = Color(0xB8283150), bottom = Color(0xB80D1222),
        stroke = Color(0x47FFFFFF),
        led    = Color(0xFF5EF2FF), glow    = Color(0xFF5EF2FF),
        glowAlpha = 0f,
    ),
    GlassPink(
        top   = Color(0xB8283150), bottom = Color(0xB80D1222),
        stroke = Color(0x47FFFFFF),
        led    = Color(0xFFFF4FD8), glow    = Color(0xFFFF4FD8),
        glowAlpha = 0f,
    ),
    GlassOrange(
        top   = Color(0xB8283150), bottom = Color(0xB80D1222),
        stroke = Color(0x47FFFFFF),
        led    = Color(0xFFFFB14F), glow    = Color(0xFFFFB14F),
        glowAlpha = 0f,
    ),
    GlassGreen(
        top   = Color(0xB8283150), bottom = Color(0xB80D1222),
        stroke = Color(0x47FFFFFF),
        led    = Color(0xFF5EFFA0), glow    = Color(0xFF5EFFA0),
        glowAlpha = 0f,
    ),
    /**
     * Ghost and GhostAccent use translucent white fills with fully transparent led and glow.
     * GhostAccent has denser fills and an opaque white stroke.
     */
    Ghost(
        top   = Color(0x2EFFFFFF), bottom = Color(0x24FFFFFF),
        stroke = Color(0xD9FFFFFF),
        led    = Color(0x00000000), glow   = Color(0x00000000),
        glowAlpha = 0f,
    ),
    GhostAccent(
        top   = Color(0x57FFFFFF), bottom = Color(0x4DFFFFFF),
        stroke = Color(0xFFFFFFFF),
        led    = Color(0x00000000), glow   = Color(0x00000000),
        glowAlpha = 0f,
    ),
    /**
     * Blue, Orange, Red and Green use opaque fills, with a light stroke and led and a saturated
     * glow.
     */
    Blue(
        top   = Color(0xFF58A4FF), bottom = Color(0xFF1746B0),
        stroke = Color(0xCCD6E8FF),
        led    = Color(0xFFD2EAFF), glow   = Color(0xFF2F7BEA),
        glowAlpha = 0.26f,
    ),
    Orange(
        top   = Color(0xFFFFB04D), bottom = Color(0xFFCF560A),
        stroke = Color(0xCCFFE2BD),
        led    = Color(0xFFFFEBC4), glow   = Color(0xFFFF8A1F),
        glowAlpha = 0.26f,
    ),
    Red(
        top   = Color(0xFFFF6464), bottom = Color(0xFFAE121C),
        stroke = Color(0xCCFFD0D0),
        led    = Color(0xFFFFD9D9), glow   = Color(0xFFFF3B3B),
        glowAlpha = 0.26f,
    ),
    Green(
        top   = Color(0xFF58DC84), bottom = Color(0xFF0F8038),
        stroke = Color(0xCCD3FFE0),
        led    = Color(0xFFD8FFE4), glow   = Color(0xFF25C45C),
        glowAlpha = 0.26f,
    ),
}
