/*
 * Keeps command shortcuts (an id, a command id and an x/y position) in the `command_shortcuts`
 * table of a Room database. Two adapter objects hold the write SQL and bind an entity's fields to
 * its placeholders by position. `insert` and `delete` run those adapters through
 * `performSuspending` on a writable connection inside a transaction. `getAll` wraps a SELECT in
 * `createFlow`, so the query runs again and emits a fresh list each time the table is reported
 * changed.
 */
package com.evlaza.openmp.game.core.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evlaza.openmp.game.core.data.local.entity.CommandShortcutEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Written by hand in place of the Room compiler's output: CommandShortcutDao's SQL runs on Room's
 * connections, so writes reach the invalidation tracker and getAll() re-emits.
 */
public class CommandShortcutDao_Impl(
  private val __db: RoomDatabase,
) : CommandShortcutDao {
  /**
   * With OR REPLACE, a row that clashes with a stored one on a unique constraint replaces it
   * instead of failing the insert.
   */
  private val __insertAdapterOfCommandShortcutEntity =
      object : EntityInsertAdapter<CommandShortcutEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `command_shortcuts` (`id`,`commandId`,`posX`,`posY`) VALUES (?,?,?,?)"

    // Indexes are 1-based and follow the column order in the INSERT; `posX` and `posY` are widened
    // to Long because SQLite binds integers as 64-bit.
    protected override fun bind(statement: SQLiteStatement, entity: CommandShortcutEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.commandId)
      statement.bindLong(3, entity.posX.toLong())
      statement.bindLong(4, entity.posY.toLong())
    }
  }

  private val __deleteAdapterOfCommandShortcutEntity =
      object : EntityDeleteOrUpdateAdapter<CommandShortcutEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `command_shortcuts` WHERE `id` = ?"

    // Only the id is bound, so delete matches on id alone; the command id and position of the
    // passed entity play no part.
    protected override fun bind(statement: SQLiteStatement, entity: CommandShortcutEntity) {
      statement.bindText(1, entity.id)
    }
  }

  /**
   * The flow observes only `command_shortcuts`; writes to other tables do not re-run this query.
   */
  public override fun getAll(): Flow<List<CommandShortcutEntity>> =
      createFlow(__db, false, arrayOf("command_shortcuts")) { _connection ->
        _connection.prepare("SELECT * FROM command_shortcuts").use { _stmt ->
          val _id = getColumnIndexOrThrow(_stmt, "id")
          // Indexes are looked up by name, so the mapping does not depend on the column order of
          // `SELECT *`; a missing column throws.
          val _commandId = getColumnIndexOrThrow(_stmt, "commandId")
          val _posX = getColumnIndexOrThrow(_stmt, "posX")
          val _posY = getColumnIndexOrThrow(_stmt, "posY")
          buildList {
            // An empty table gives an empty list; `toInt` keeps only the low 32 bits of each
            // stored position.
            while (_stmt.step()) add(CommandShortcutEntity(_stmt.getText(_id),
                _stmt.getText(_commandId), _stmt.getLong(_posX).toInt(), _stmt.getLong(_posY).toInt()))
          }
        }
      }

  public override suspend fun insert(shortcut: CommandShortcutEntity) {
    // The arguments are read-only false and in-transaction true, so the insert gets a write
    // connection inside a transaction.
    performSuspending(__db, false, true) { __insertAdapterOfCommandShortcutEntity.insert(it, shortcut) }
  }

  public override suspend fun delete(shortcut: CommandShortcutEntity) {
    performSuspending(__db, false, true) { __deleteAdapterOfCommandShortcutEntity.handle(it, shortcut) }
  }

  public companion object {
    // No @TypeConverters are declared.
    public val requiredConverters: List<KClass<*>> = emptyList()
  }
}
