/*
 * Maps command rows to domain commands and back; Command takes id as its last argument.
 */
@file:JvmName("CommandEntityKt")

package com.evlaza.openmp.game.core.data.local.entity

import com.evlaza.openmp.game.core.domain.model.Command

fun CommandEntity.toDomain() = Command(name, usage, description, runDirect, id)
fun Command.toEntity() = CommandEntity(id, name, usage, description, runDirect)
