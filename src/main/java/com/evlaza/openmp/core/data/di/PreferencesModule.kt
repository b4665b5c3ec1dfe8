/*
 * Binds UserPreferenceStore to a single app-wide UserPreferenceStoreImpl built from the Android
 * context, so every injection shares one instance.
 */
package com.evlaza.openmp.core.data.di

import com.evlaza.openmp.core.data.repository.UserPreferenceStoreImpl
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val preferencesModule = module {
    single<UserPreferenceStore> { UserPreferenceStoreImpl(androidContext()) }
}
