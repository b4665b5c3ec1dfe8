/*
 * Exercises GameDatabase through the repositories and the DAO from Koin's gameModule. restart
 * closes the previous database and starts Koin anew, so every value read after it comes back from
 * the file. The tests cover seeding the empty commands table with the catalogue, keeping and
 * deleting an added command, replacing and deleting shortcuts, dropping shortcuts whose command is
 * deleted, and migrating a hand-built version 1 schema. live keeps a flow collected on a
 * Default-dispatcher scope so that Room re-emits after writes, and awaitFirst waits up to ten
 * seconds for a matching emission.
 */
package com.evlaza.openmp.game.core.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.game.core.data.local.dao.CommandShortcutDao
import com.evlaza.openmp.game.core.data.local.db.GameDatabase
import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.core.domain.repository.CommandRepository
import com.evlaza.openmp.game.core.domain.repository.CommandShortcutRepository
import com.evlaza.openmp.game.di.gameModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameDatabaseTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Hosts the flows that live keeps collected; tearDown cancels it before closing the database.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Null until the first restart, so on the first call stop only calls stopKoin.
     */
    private var koin: Koin? = null

    /** Starts gameModule afresh, so its database is opened again from its file. */
    private fun restart() {
        stop()
        koin = startKoin { androidContext(app); modules(gameModule) }.koin
    }

    private fun stop() {
        // Closing the database makes the next Koin open it again from its file instead of reusing
        // the open connection.
        koin?.get<GameDatabase>()?.close()
        stopKoin()
    }

    private fun commands() = koin!!.get<CommandRepository>()
    private fun shortcuts() = koin!!.get<CommandShortcutRepository>()

    /** Keeps the flow collected (so it re-emits on table changes) until the test ends. */
    private suspend fun <T> Flow<T>.live() = stateIn(scope)
    /**
     * Throws a timeout exception if no matching value arrives within ten seconds.
     */
    private suspend fun <T> Flow<T>.awaitFirst(test: (T) -> Boolean) = withTimeout(10_000) { first(test) }

    @After
    fun tearDown() {
        scope.cancel()
        stop()
    }

    @Test
    fun emptyTableIsSeededWithTheCatalogue() = runBlocking {
        restart()
        // A fresh database must hold exactly the catalogue, in the catalogue's order.
        assertEquals(Command.commands, commands().getCommands().first())
    }

    @Test
    fun addedCommandIsKeptAcrossARestartAndDeleted() = runBlocking {
        restart()
        val teste = Command("Teste", "/teste", "d")
        val listed = commands().getCommands().live()
        commands().saveCommand(teste)
        // Waits until the insert is visible before restarting, so that the restart does not race
        // the write.
        listed.awaitFirst { teste in it }

        restart()
        // 63 rows means the catalogue plus Teste, with no second seeding after the restart.
        assertEquals(63, commands().getCommands().awaitFirst { teste in it }.size)
        commands().deleteCommand(teste)
        assertFalse(teste in commands().getCommands().first())
    }

    @Test
    fun shortcutsAreAddedMovedAndDeletedAndOrphansRemoved() = runBlocking {
        restart()
        val gps = Command.commands.first { it.usage == "/gps" }
        val ajuda = Command.commands.first { it.usage == "/ajuda" }
        shortcuts().saveShortcut(CommandShortcut(gps, position = 450 to 350))
        shortcuts().saveShortcut(CommandShortcut(ajuda, position = 450 to 350))
        // Saving gps again replaces its shortcut's position instead of adding a second row, while
        // ajuda may share the position 450, 350.
        shortcuts().saveShortcut(CommandShortcut(gps, position = 10 to 20))

        restart()
        assertEquals(setOf(gps.id to (10 to 20), ajuda.id to (450 to 350)),
            shortcuts().getShortcuts().first().map { it.id to it.position }.toSet())
        // A shortcut carrying only its command is enough to delete it.
        shortcuts().deleteShortcut(CommandShortcut(ajuda))
        val listed = shortcuts().getShortcuts().live()
        listed.awaitFirst { it.map { s -> s.command } == listOf(gps) }

        // Deleting the command must also empty both the repository's list and the DAO's own table.
        commands().deleteCommand(gps)
        listed.awaitFirst { it.isEmpty() }
        assertEquals(emptyList<Any>(), koin!!.get<CommandShortcutDao>().getAll().awaitFirst { it.isEmpty() })
    }

    @Test
    fun versionOneDatabaseIsMigrated() = runBlocking {
        // The file has to carry the database's own name, or Room would not open and migrate it.
        val file = app.getDatabasePath("game_database").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE `command_shortcuts` (`id` TEXT NOT NULL, `commandId` TEXT NOT NULL, `posX` INTEGER NOT NULL, `posY` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("CREATE TABLE `commands` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `usage` TEXT NOT NULL, `description` TEXT NOT NULL, `runDirect` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            it.execSQL("INSERT INTO commands VALUES (?, ?, ?, ?, ?)", arrayOf<Any>("old", "Old", "/old", "d", 1))
            // Sets the file's user version to 1, which Room reads as the schema version.
            it.version = 1
        }
        restart()
        // After the migration the table holds exactly the catalogue, and the row "old" is gone.
        assertEquals(Command.commands, commands().getCommands().first())
        assertEquals(2, koin!!.get<GameDatabase>().openHelper.readableDatabase.version)
    }
}
