package com.evlaza.openmp.game.ui.hud.components.interaction

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object InteractionPrompt {
    const val NONE = 0
    const val ENTER = 1
    const val EXIT = 2
    const val HOUSE = 3
    const val BUSINESS = 4

    private val _kind = MutableStateFlow(NONE)
    val kind: StateFlow<Int> = _kind

    fun update(kind: Int) {
        // Any value outside ENTER..BUSINESS (1..4) becomes NONE, so 7 or -1 stores 0.
        _kind.value = if (kind in ENTER..BUSINESS) kind else NONE
    }
}
