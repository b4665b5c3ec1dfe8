/*
 * Converts stored command rows to domain commands and back through the DAO. Reading an empty table
 * writes the built-in default commands and emits them in its place.
 */
package com.evlaza.openmp.game.core.data.repository

import com.evlaza.openmp.game.core.data.local.dao.CommandDao
import com.evlaza.openmp.game.core.data.local.entity.toDomain
import com.evlaza.openmp.game.core.data.local.entity.toEntity
import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.repository.CommandRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CommandRepositoryImpl(
    private val dao: CommandDao,
) : CommandRepository {

    override fun getCommands(): Flow<List<Command>> =
        dao.getAll().map { entities ->
            if (entities.isNotEmpty()) entities.map { it.toDomain() }
            else {
                // Seed the database with the default commands when it is empty
                val defaults = Command.commands
                // Each default is inserted one by one inside the map step, so seeding runs
                // whenever an empty list is observed, not just once at startup.
                defaults.forEach { cmd -> dao.insert(cmd.toEntity()) }
                defaults
            }
        }

    /**
     * Emits null while no row matches the id.
     */
    override suspend fun getCommandById(id: String): Flow<Command?> =
        dao.getById(id).map { it?.toDomain() }

    override suspend fun saveCommand(command: Command) {
        dao.insert(command.toEntity())
    }

    override suspend fun deleteCommand(command: Command) {
        dao.delete(command.toEntity())
    }
}
