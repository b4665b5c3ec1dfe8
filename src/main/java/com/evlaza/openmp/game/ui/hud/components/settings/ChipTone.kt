package com.evlaza.openmp.game.ui.hud.components.settings

// Tons do chip.
enum class ChipTone {
    /**
     * Unlike the settings enums, these tones carry no id and no fromId fallback.
     */
    NORMAL,
    PRIMARY,
    DANGER
}
