@file:JvmName("CommandShortcutEntityKt")

package com.evlaza.openmp.game.core.data.local.entity

import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut

/**
 * The caller must pass the Command whose id equals commandId; nothing checks that. posX becomes
 * position.first and posY becomes position.second.
 */
fun CommandShortcutEntity.toDomain(command: Command) = 
    CommandShortcut(command, id, Pair(posX, posY))
    
fun CommandShortcut.toEntity() = CommandShortcutEntity(id, command.id, position.first, position.second)
