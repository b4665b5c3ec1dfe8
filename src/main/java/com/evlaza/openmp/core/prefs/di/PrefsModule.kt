/*
 * Registers a Koin module that provides one shared PermissionManager, backed by the MainActivity
 * resolved from the same graph.
 */
package com.evlaza.openmp.core.prefs.di

import com.evlaza.openmp.MainActivity
import com.evlaza.openmp.core.prefs.permissions.PermissionManager
import com.evlaza.openmp.core.prefs.permissions.PermissionManagerImpl
import org.koin.dsl.module

val prefsModule = module {
    single<PermissionManager> { PermissionManagerImpl(get<MainActivity>()) }
}
