/*
 * A stored shortcut row, holding its command only as commandId, plus separate x and y coordinates.
 */
package com.evlaza.openmp.game.core.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "command_shortcuts")
data class CommandShortcutEntity(
    @PrimaryKey val id: String,
    val commandId: String,
    val posX: Int,
    val posY: Int
)
