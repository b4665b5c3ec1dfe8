/*
 * Implements CommandDao over the commands table with Room's driver-based calls. Two adapters hold
 * the insert-or-replace and delete-by-id statements with their bindings, and both writes run
 * through performSuspending. Both reads share one query helper, which maps each row into a
 * CommandEntity and wraps the query in a Flow tied to the table.
 */
package com.evlaza.openmp.game.core.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.evlaza.openmp.game.core.data.local.entity.CommandEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Written by hand in place of the Room compiler's output: CommandDao's SQL runs on Room's
 * connections, so writes reach the invalidation tracker and the Flow queries re-emit.
 */
public class CommandDao_Impl(
  private val __db: RoomDatabase,
) : CommandDao {
  /**
   * INSERT OR REPLACE: a conflicting id replaces the existing row instead of failing. Bind
   * positions 1 to 5 follow the column list, and runDirect is stored as 1 or 0.
   */
  private val __insertAdapterOfCommandEntity = object : EntityInsertAdapter<CommandEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `commands` (`id`,`name`,`usage`,`description`,`runDirect`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CommandEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.usage)
      statement.bindText(4, entity.description)
      statement.bindLong(5, if (entity.runDirect) 1L else 0L)
    }
  }

  /**
   * Matches on id alone, so the entity's other fields are ignored; an id that is absent deletes
   * nothing and raises no error.
   */
  private val __deleteAdapterOfCommandEntity = object : EntityDeleteOrUpdateAdapter<CommandEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `commands` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: CommandEntity) {
      statement.bindText(1, entity.id)
    }
  }

  public override fun getAll(): Flow<List<CommandEntity>> = query("SELECT * FROM commands") {}

  /**
   * Reuses the list query and keeps the first row, so an id with no row emits null.
   */
  public override fun getById(id: String): Flow<CommandEntity?> =
      query("SELECT * FROM commands WHERE id = ?") { it.bindText(1, id) }.map { it.firstOrNull() }

  public override suspend fun insert(command: CommandEntity) {
    // The two flags mark a write (not read-only) run inside a transaction; the same applies to
    // delete.
    performSuspending(__db, false, true) { __insertAdapterOfCommandEntity.insert(it, command) }
  }

  public override suspend fun delete(command: CommandEntity) {
    performSuspending(__db, false, true) { __deleteAdapterOfCommandEntity.handle(it, command) }
  }

  /**
   * createFlow reruns the block each time the commands table is invalidated. Columns are looked up
   * by name, so the column order of SELECT * does not matter, but a missing column throws. Any
   * nonzero runDirect reads as true.
   */
  private fun query(sql: String, bind: (SQLiteStatement) -> Unit): Flow<List<CommandEntity>> =
      createFlow(__db, false, arrayOf("commands")) { _connection ->
        _connection.prepare(sql).use { _stmt ->
          bind(_stmt)
          val _id = getColumnIndexOrThrow(_stmt, "id")
          val _name = getColumnIndexOrThrow(_stmt, "name")
          val _usage = getColumnIndexOrThrow(_stmt, "usage")
          val _description = getColumnIndexOrThrow(_stmt, "description")
          val _runDirect = getColumnIndexOrThrow(_stmt, "runDirect")
          buildList {
            while (_stmt.step()) add(CommandEntity(_stmt.getText(_id), _stmt.getText(_name),
                _stmt.getText(_usage), _stmt.getText(_description), _stmt.getLong(_runDirect) != 0L))
          }
        }
      }

  /**
   * The list is empty, so Room needs no converter instances for this DAO.
   */
  public companion object {
    // No @TypeConverters are declared.
    public val requiredConverters: List<KClass<*>> = emptyList()
  }
}
