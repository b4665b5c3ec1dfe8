/*
 * One row of the commands table, keyed by id; runDirect defaults to true.
 */
package com.evlaza.openmp.game.core.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "commands")
data class CommandEntity(
    @PrimaryKey val id: String,
    val name: String,
    val usage: String,
    val description: String,
    val runDirect: Boolean = true
)
