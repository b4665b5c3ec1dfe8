/*
 * Joins stored shortcuts with the current command list so each emitted shortcut carries its full
 * command, and deletes stored shortcuts whose command id matches no command. Because it combines
 * with getCommands, reading shortcuts can also set off default command seeding.
 */
package com.evlaza.openmp.game.core.data.repository

import com.evlaza.openmp.game.core.data.local.dao.CommandShortcutDao
import com.evlaza.openmp.game.core.data.local.entity.toDomain
import com.evlaza.openmp.game.core.data.local.entity.toEntity
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.core.domain.repository.CommandRepository
import com.evlaza.openmp.game.core.domain.repository.CommandShortcutRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class CommandShortcutRepositoryImpl(
    private val dao: CommandShortcutDao,
    private val commandRepository: CommandRepository,
) : CommandShortcutRepository {

    override fun getShortcuts(): Flow<List<CommandShortcut>> =
        combine(
            dao.getAll(),
            commandRepository.getCommands()
        ) { shortcuts, commands ->
            // Shortcuts whose command no longer exists are removed from storage
            val invalid = shortcuts.filter { shortcut ->
                commands.none { it.id == shortcut.commandId }
            }

            // The delete runs inside the combine transform, so it repeats on each emission, and
            // this emission's shortcuts list still holds the removed rows.
            invalid.forEach { dao.delete(it) }

            // Orphans are skipped here as well; for example, a shortcut with commandId "x" is
            // dropped when no command has id "x".
            shortcuts.mapNotNull { shortcut ->
                val command = commands.find { it.id == shortcut.commandId }
                    ?: return@mapNotNull null

                shortcut.toDomain(command)
            }
        }

    override suspend fun saveShortcut(shortcut: CommandShortcut) {
        dao.insert(shortcut.toEntity())
    }

    override suspend fun deleteShortcut(shortcut: CommandShortcut) {
        dao.delete(shortcut.toEntity())
    }
}
