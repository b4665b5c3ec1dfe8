/*
 * Immutable record of one player's id, nick, score, ping and color.
 */
package com.jn.compose.launcher.models

data class Player(
    val id: Int,
    val nick: String,
    val score: Int,
    val ping: Int,
    val color: Int,
)
