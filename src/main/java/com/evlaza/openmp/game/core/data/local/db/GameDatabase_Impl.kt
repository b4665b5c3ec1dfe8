/*
 * Supplies the concrete Room database behind GameDatabase: DAO implementations are built lazily,
 * and an open delegate creates, drops and checks the two tables. Room calls createOpenDelegate
 * when a connection opens; for a new file createAllTables builds both tables and records the
 * identity hash, and after a migration onValidateSchema compares the file against the entity
 * columns. onOpen then starts the invalidation tracker built for both tables, which lets the DAOs'
 * Flow queries re-run after writes. The remaining overrides report the DAOs' converter needs and
 * that no automatic migrations exist.
 */
package com.evlaza.openmp.game.core.data.local.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.evlaza.openmp.game.core.data.local.dao.CommandDao
import com.evlaza.openmp.game.core.data.local.dao.CommandDao_Impl
import com.evlaza.openmp.game.core.data.local.dao.CommandShortcutDao
import com.evlaza.openmp.game.core.data.local.dao.CommandShortcutDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class GameDatabase_Impl : GameDatabase() {
  /**
   * Built on the first call of commandShortcutDao, so each database instance hands out one shared
   * DAO.
   */
  private val _commandShortcutDao: Lazy<CommandShortcutDao> = lazy {
    CommandShortcutDao_Impl(this)
  }

  private val _commandDao: Lazy<CommandDao> = lazy {
    CommandDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 2 must equal the @Database version; the two strings are schema identity hashes, and the
    // first is the one createAllTables stores.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "6f4845e4c488687e3e9a51f053a2ab4f", "7f6dffb1d6a867a7422041f43c694de0") {
      // IF NOT EXISTS keeps a repeat call from failing on tables already present; column types and
      // NOT NULL flags must stay in step with onValidateSchema below.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `command_shortcuts` (`id` TEXT NOT NULL, `commandId` TEXT NOT NULL, `posX` INTEGER NOT NULL, `posY` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `commands` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `usage` TEXT NOT NULL, `description` TEXT NOT NULL, `runDirect` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed row id makes INSERT OR REPLACE overwrite a single row instead of adding
        // another.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f4845e4c488687e3e9a51f053a2ab4f')")
      }

      // Drops only the two entity tables, leaving room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `command_shortcuts`")
        connection.execSQL("DROP TABLE IF EXISTS `commands`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts tracking both tables on this connection so Flow queries re-emit after writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any full-text-search sync triggers before migrations run.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and compares it with what read finds in the
      // file; the first mismatch returns a failure naming the entity with both descriptions, and
      // success is reported only when both tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsCommandShortcuts: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The 1 marks id as the first primary-key column, 0 marks a column outside the key, and
        // true means NOT NULL.
        _columnsCommandShortcuts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommandShortcuts.put("commandId", TableInfo.Column("commandId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCommandShortcuts.put("posX", TableInfo.Column("posX", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommandShortcuts.put("posY", TableInfo.Column("posY", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommandShortcuts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCommandShortcuts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommandShortcuts: TableInfo = TableInfo("command_shortcuts",
            _columnsCommandShortcuts, _foreignKeysCommandShortcuts, _indicesCommandShortcuts)
        val _existingCommandShortcuts: TableInfo = read(connection, "command_shortcuts")
        // An extra, missing or retyped column makes this comparison fail.
        if (!_infoCommandShortcuts.equals(_existingCommandShortcuts)) {
          return ValidationResult(false, """
              |command_shortcuts(com.evlaza.openmp.game.core.data.local.entity.CommandShortcutEntity).
              | Expected:
              |""".trimMargin() + _infoCommandShortcuts + """
              |
              | Found:
              |""".trimMargin() + _existingCommandShortcuts)
        }
        val _columnsCommands: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsCommands.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommands.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommands.put("usage", TableInfo.Column("usage", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCommands.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The Boolean runDirect is stored as INTEGER, 0 or 1.
        _columnsCommands.put("runDirect", TableInfo.Column("runDirect", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCommands: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCommands: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCommands: TableInfo = TableInfo("commands", _columnsCommands, _foreignKeysCommands,
            _indicesCommands)
        val _existingCommands: TableInfo = read(connection, "commands")
        if (!_infoCommands.equals(_existingCommands)) {
          return ValidationResult(false, """
              |commands(com.evlaza.openmp.game.core.data.local.entity.CommandEntity).
              | Expected:
              |""".trimMargin() + _infoCommands + """
              |
              | Found:
              |""".trimMargin() + _existingCommands)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Both tables are observed; no views or shadow tables exist, hence the empty maps.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "command_shortcuts", "commands")
  }

  public override fun clearAllTables() {
    // The false argument states that the tables have no foreign keys.
    super.performClear(false, "command_shortcuts", "commands")
  }

  /**
   * Maps each DAO to the converter classes it needs, which Room checks against the converters
   * given when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CommandShortcutDao::class, CommandShortcutDao_Impl.requiredConverters)
    _typeConvertersMap.put(CommandDao::class, CommandDao_Impl.requiredConverters)
    return _typeConvertersMap
  }

  /**
   * No automatic migrations are declared, so upgrades depend on manual migrations such as
   * MIGRATION_1_2.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun commandShortcutDao(): CommandShortcutDao = _commandShortcutDao.value

  public override fun commandDao(): CommandDao = _commandDao.value
}
