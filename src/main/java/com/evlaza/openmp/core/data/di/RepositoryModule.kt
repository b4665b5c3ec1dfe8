/*
 * Registers Koin singletons that bind each domain repository interface to its data-layer
 * implementation, with dependencies resolved through get() from definitions elsewhere in the
 * container.
 */
package com.evlaza.openmp.core.data.di

import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.remote.api.FileApi
import com.evlaza.openmp.core.data.remote.api.ServerApi
import com.evlaza.openmp.core.data.repository.GameFileRepositoryImpl
import com.evlaza.openmp.core.data.repository.ServerRepositoryImpl
import com.evlaza.openmp.core.domain.repository.GameFileRepository
import com.evlaza.openmp.core.domain.repository.ServerRepository
import org.koin.dsl.module

val repositoryModule = module {
    // Created on first request and then shared; arguments are positional, so they must follow
    // GameFileRepositoryImpl's constructor order.
    single<GameFileRepository> {
        GameFileRepositoryImpl(
            get<FileApi>(),
            get<GameFileDatasource>()
        )
    }
    single<ServerRepository> {
        ServerRepositoryImpl(
            get<ServerApi>()
        )
    }
}
