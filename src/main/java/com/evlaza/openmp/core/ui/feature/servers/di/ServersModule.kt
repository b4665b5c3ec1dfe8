/*
 * Registers Koin singletons: a lenient Json parser, an AssetManager that opens files from the
 * Android app's packaged assets, and a CLRolePlayDataSource whose two get() arguments Koin
 * resolves by type.
 */
package com.evlaza.openmp.core.ui.feature.servers.di

import com.evlaza.openmp.core.data.network.CLRolePlayDataSource
import com.evlaza.openmp.core.data.network.CLRolePlayNetworkDataSourceImpl
import com.evlaza.openmp.core.data.network.assets.AssetManager
import java.io.InputStream
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val serversModule = module {
    single<Json> {
        // Unknown keys in parsed JSON are skipped instead of failing decoding.
        Json { ignoreUnknownKeys = true }
    }
    single<AssetManager> {
        object : AssetManager {
            override fun open(fileName: String): InputStream {
                // androidContext() throws unless Koin was started with an Android context.
                return androidContext().assets.open(fileName)
            }
        }
    }
    single<CLRolePlayDataSource> { CLRolePlayNetworkDataSourceImpl(get(), get()) }
}
