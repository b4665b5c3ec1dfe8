/*
 * Reads and writes command rows; each Flow query emits again whenever the table changes, and
 * getById emits null while no row has that id.
 */
package com.evlaza.openmp.game.core.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evlaza.openmp.game.core.data.local.entity.CommandEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CommandDao {
    @Query("SELECT * FROM commands")
    fun getAll(): Flow<List<CommandEntity>>

    @Query("SELECT * FROM commands WHERE id = :id")
    fun getById(id: String): Flow<CommandEntity?>

    /**
     * A second insert with an existing id replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(command: CommandEntity)

    @Delete
    suspend fun delete(command: CommandEntity)
}
