/*
 * Declares the Room database for the command and shortcut tables at schema version 2, exposes one
 * DAO per table and defines the upgrade from version 1.
 */
package com.evlaza.openmp.game.core.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evlaza.openmp.game.core.data.local.dao.CommandDao
import com.evlaza.openmp.game.core.data.local.dao.CommandShortcutDao
import com.evlaza.openmp.game.core.data.local.entity.CommandEntity
import com.evlaza.openmp.game.core.data.local.entity.CommandShortcutEntity

@Database(
    entities = [CommandShortcutEntity::class, CommandEntity::class],
    version = 2,
    exportSchema = true
)
abstract class GameDatabase : RoomDatabase() {
    abstract fun commandShortcutDao(): CommandShortcutDao
    abstract fun commandDao(): CommandDao

    companion object {
        // Old data is discarded rather than copied over.
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Only rows are deleted and no table is altered, so the tables must already have
                // the version 2 columns or the schema check after migration fails.
                db.execSQL("DELETE FROM command_shortcuts")
                db.execSQL("DELETE FROM commands")
            }
        }
    }
}
