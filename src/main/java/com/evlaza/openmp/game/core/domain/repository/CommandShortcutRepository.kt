/*
 * Declares shortcut storage; getShortcuts returns a Flow of the list, while saving and deleting
 * are suspend calls.
 */
package com.evlaza.openmp.game.core.domain.repository

import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import kotlinx.coroutines.flow.Flow

interface CommandShortcutRepository {
    fun getShortcuts() : Flow<List<CommandShortcut>>
    suspend fun saveShortcut(shortcut: CommandShortcut)
    suspend fun deleteShortcut(shortcut: CommandShortcut)
}
