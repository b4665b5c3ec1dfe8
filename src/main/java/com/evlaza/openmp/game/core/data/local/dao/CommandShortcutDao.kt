/*
 * Reads, upserts and deletes shortcut rows; getAll emits the whole table again on each change,
 * without resolving the command each row references.
 */
package com.evlaza.openmp.game.core.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evlaza.openmp.game.core.data.local.entity.CommandShortcutEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CommandShortcutDao {
    @Query("SELECT * FROM command_shortcuts")
    fun getAll(): Flow<List<CommandShortcutEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(shortcut: CommandShortcutEntity)

    /**
     * Room matches the row to delete by its primary key.
     */
    @Delete
    suspend fun delete(shortcut: CommandShortcutEntity)
}
