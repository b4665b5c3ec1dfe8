/*
 * Keeps the latest HUD numbers as one immutable Stats value in a StateFlow, which a producer
 * replaces whole through update and Compose reads through stats.
 */
package com.evlaza.openmp.game.ui.hud

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Instantâneo dos números do HUD, publicado para o Compose.
 */
object HudStats {
    data class Stats(
        val visible: Boolean = false,
        val health: Int = 100,
        val armour: Int = 0,
        val money: Int = 0,
        val weapon: Int = 0,
        val clip: Int = -1,
        val reserve: Int = -1,
        val clipSize: Int = 0,
        val wanted: Int = 0,
        val playerId: Int = 0,
        val online: Int = 0,
    )

    private val _stats = MutableStateFlow(Stats())
    val stats: StateFlow<Stats> = _stats

    /**
     * StateFlow compares by equality, so pushing a Stats equal to the current one emits nothing.
     */
    fun update(stats: Stats) {
        _stats.value = stats
    }
}
