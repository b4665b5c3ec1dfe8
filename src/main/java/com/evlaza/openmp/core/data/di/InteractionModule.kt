/*
 * Registers the use cases with Koin as factories, so each injection builds a fresh instance whose
 * repository or API argument is looked up from the container at that moment.
 */
package com.evlaza.openmp.core.data.di

import com.evlaza.openmp.core.data.remote.api.UpdateApi
import com.evlaza.openmp.core.data.repository.UpdateStateStore
import com.evlaza.openmp.core.domain.repository.GameFileRepository
import com.evlaza.openmp.core.domain.repository.ServerRepository
import com.evlaza.openmp.core.domain.usecase.CheckForUpdateUseCase
import com.evlaza.openmp.core.domain.usecase.DownloadGameFilesUseCase
import com.evlaza.openmp.core.domain.usecase.GetServerByIdUseCase
import com.evlaza.openmp.core.domain.usecase.GetServersUseCase
import org.koin.dsl.module

/**
 * Only resolves if other loaded modules define ServerRepository, GameFileRepository, UpdateApi and
 * UpdateStateStore.
 */
val interactionModule = module {
    // Use Cases
    factory { GetServersUseCase(get<ServerRepository>()) }
    factory { GetServerByIdUseCase(get<ServerRepository>()) }
    factory { DownloadGameFilesUseCase(get<GameFileRepository>()) }
    // Passes both the API and the state store, in that order.
    factory { CheckForUpdateUseCase(get<UpdateApi>(), get<UpdateStateStore>()) }
}
