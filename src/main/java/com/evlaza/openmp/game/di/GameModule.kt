/*
 * Wires the game's HUD and state manager to a Room-backed command store and a file datasource
 * through Koin. Resolution runs down a chain: GameStateManager needs HudViewModel, which pulls the
 * file datasource and both repositories, which draw their DAOs from the one GameDatabase.
 */
package com.evlaza.openmp.game.di

import android.app.Application
import androidx.room.Room
import com.evlaza.openmp.game.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.game.core.data.local.dao.CommandDao
import com.evlaza.openmp.game.core.data.local.dao.CommandShortcutDao
import com.evlaza.openmp.game.core.data.local.db.GameDatabase
import com.evlaza.openmp.game.core.data.repository.CommandRepositoryImpl
import com.evlaza.openmp.game.core.data.repository.CommandShortcutRepositoryImpl
import com.evlaza.openmp.game.core.domain.repository.CommandRepository
import com.evlaza.openmp.game.core.domain.repository.CommandShortcutRepository
import com.evlaza.openmp.game.manager.GameStateManager
import com.evlaza.openmp.game.ui.hud.HudViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val gameModule = module {

    // As singles, GameStateManager and every other get of HudViewModel in this container share one
    // instance.
    single {
        GameStateManager(get<HudViewModel>())
    }

    single {
        HudViewModel(
            get<GameFileDatasource>(),
            get<CommandRepository>(),
            get<CommandShortcutRepository>()
        )
    }
    single {
        GameFileDatasource(androidContext())
    }
    single { provideDatabase(androidApplication()) }
    single<CommandDao> {
        get<GameDatabase>().commandDao()
    }
    single<CommandShortcutDao> {
        get<GameDatabase>().commandShortcutDao()
    }
    // A factory builds a new repository on each get, but each one wraps the same singleton DAO, so
    // HudViewModel and CommandShortcutRepositoryImpl hold separate CommandRepositoryImpl objects
    // over shared storage.
    factory<CommandRepository> {
        CommandRepositoryImpl(get<CommandDao>())
    }
    factory<CommandShortcutRepository> {
        CommandShortcutRepositoryImpl(
            get<CommandShortcutDao>(),
            get<CommandRepository>()
        )
    }
}

private fun provideDatabase(app: Application): GameDatabase {
    // The name game_database fixes the on-device file, and Room runs MIGRATION_1_2 when it opens a
    // version 1 database.
    return Room.databaseBuilder(app, GameDatabase::class.java, "game_database")
        .addMigrations(GameDatabase.MIGRATION_1_2)
        .build()
}
