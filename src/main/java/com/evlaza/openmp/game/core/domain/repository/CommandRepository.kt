/*
 * Declares command storage operations; listing returns a Flow, while saving, deleting and the
 * nullable by-id lookup suspend.
 */
package com.evlaza.openmp.game.core.domain.repository

import com.evlaza.openmp.game.core.domain.model.Command
import kotlinx.coroutines.flow.Flow

interface CommandRepository {
    fun getCommands(): Flow<List<Command>>
    suspend fun getCommandById(id: String): Flow<Command?>
    suspend fun saveCommand(command: Command)
    suspend fun deleteCommand(command: Command)
}
