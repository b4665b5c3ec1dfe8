@file:JvmName("ServerUtilsKt")

package com.evlaza.openmp.core.domain.utils

import com.evlaza.openmp.core.domain.model.Server

/**
 * Lista de servidores ordenada por quantidade atual de jogadores, crescente (menos →
 * mais).
 */
fun List<Server>.sortedByPlayerCount(): List<Server> =
    sortedWith { a, b -> a.players.current.compareTo(b.players.current) }
