/*
 * One player's name and score, as parsed by receivePlayers.
 */
package com.evlaza.openmp.core.data.utils

data class Player(val name: String, val score: Int)
