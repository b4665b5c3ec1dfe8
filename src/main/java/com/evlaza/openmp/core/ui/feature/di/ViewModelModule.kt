/*
 * Registers the app's screen view models with Koin, so each screen can obtain one with its
 * dependencies resolved from other loaded modules.
 */
package com.evlaza.openmp.core.ui.feature.di

import com.evlaza.openmp.core.ui.feature.game_download.GameDownloadViewModel
import com.evlaza.openmp.core.ui.feature.home.HomeViewModel
import com.evlaza.openmp.core.ui.feature.servers.ServersViewModel
import com.evlaza.openmp.core.ui.feature.settings.SettingsViewModel
import com.evlaza.openmp.core.ui.feature.update.UpdateViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val viewModelModule = module {
    // viewModelOf builds HomeViewModel from its constructor reference and resolves every parameter
    // with get(), so no argument list is written.
    viewModelOf(::HomeViewModel)

    viewModel {
        SettingsViewModel(
            userPreferenceStore = get(),
            gameFileDatasource = get()
        )
    }

    viewModel {
        ServersViewModel(
            getServersUseCase = get(),
            preferencesStore = get()
        )
    }

    // The Application is resolved through androidApplication(), which only works if Koin was
    // started with an Android context.
    viewModel { GameDownloadViewModel(application = androidApplication()) }

    // All four dependencies must be declared in a loaded module, or Koin throws when this view
    // model is first requested.
    viewModel {
        UpdateViewModel(
            checkForUpdate = get(),
            apkDownloader = get(),
            apkInstaller = get(),
            updateStateStore = get()
        )
    }
}
