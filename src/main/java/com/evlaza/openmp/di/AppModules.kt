/*
 * Composes the app's Koin dependency graph by folding seven data, preference and feature modules
 * into one root module, so starting Koin needs only appModule.
 */
package com.evlaza.openmp.di

import com.evlaza.openmp.core.data.di.interactionModule
import com.evlaza.openmp.core.data.di.networkModule
import com.evlaza.openmp.core.data.di.preferencesModule
import com.evlaza.openmp.core.data.di.repositoryModule
import com.evlaza.openmp.core.prefs.di.prefsModule
import com.evlaza.openmp.core.ui.feature.di.viewModelModule
import com.evlaza.openmp.core.ui.feature.servers.di.serversModule
import org.koin.dsl.module

val appModule = module {
    // Listing a module here makes its definitions resolvable through appModule; dropping one
    // leaves its dependencies unresolvable at injection time.
    includes(
        prefsModule,
        viewModelModule,
        networkModule,
        serversModule,
        repositoryModule,
        interactionModule,
        preferencesModule
    )
}
