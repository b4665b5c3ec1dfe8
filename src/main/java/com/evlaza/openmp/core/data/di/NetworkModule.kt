/*
 * Registers Koin definitions for networking and file services: one shared HttpClient with JSON
 * content negotiation, timeouts and a header-stripping plugin, API wrappers built on that client,
 * and app-wide singletons that need the Android context. Koin resolves each get() only when a
 * definition is requested, so declaration order inside the module does not matter. Each injection
 * of an API interface builds a new wrapper, but all wrappers share the one client.
 */
package com.evlaza.openmp.core.data.di

import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.network.CLRolePlayDataSource
import com.evlaza.openmp.core.data.network.CLRolePlayNetworkDataSourceImpl
import com.evlaza.openmp.core.data.network.assets.AssetManager
import com.evlaza.openmp.core.data.remote.api.FileApi
import com.evlaza.openmp.core.data.remote.api.ServerApi
import com.evlaza.openmp.core.data.remote.api.UpdateApi
import com.evlaza.openmp.core.data.remote.api.impl.FileApiImpl
import com.evlaza.openmp.core.data.remote.api.impl.ServerApiImpl
import com.evlaza.openmp.core.data.remote.api.impl.UpdateApiImpl
import com.evlaza.openmp.core.data.repository.UpdateStateStore
import com.evlaza.openmp.core.data.service.ApkDownloader
import com.evlaza.openmp.core.data.service.ApkInstaller
import com.evlaza.openmp.core.data.service.CrashReportUploader
import com.evlaza.openmp.core.data.service.GameIntegrityChecker
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    // factory makes a fresh FileApiImpl on every resolution; the HttpClient it receives is still
    // the single shared instance.
    factory<FileApi> {
        FileApiImpl(get<HttpClient>())
    }

    factory<ServerApi> {
        ServerApiImpl(get<HttpClient>())
    }

    factory<UpdateApi> {
        UpdateApiImpl(get<HttpClient>())
    }

    // Json and AssetManager are resolved from the container, not from the Json configured inside
    // the HttpClient below.
    single<CLRolePlayDataSource> {
        CLRolePlayNetworkDataSourceImpl(
            get<Json>(),
            get<AssetManager>()
        )
    }

    single<GameFileDatasource> {
        GameFileDatasource(androidContext())
    }

    single {
        CrashReportUploader(androidContext(), get())
    }

    // GameIntegrityChecker is a singleton, so it keeps the first FileApi instance the factory
    // produced.
    single {
        GameIntegrityChecker(
            fileApi = get(),
            gameFileDatasource = get()
        )
    }

    single {
        UpdateStateStore(androidContext())
    }

    single {
        ApkDownloader(androidContext())
    }

    single {
        ApkInstaller(androidContext())
    }

    single<HttpClient> {
        HttpClient(Android) {
            install(ContentNegotiation) {
                json(
                    Json {
                        prettyPrint = true
                        isLenient = true
                        // Response fields the data classes do not declare are skipped instead of
                        // failing decoding.
                        ignoreUnknownKeys = true 
                        // This also lets decoding treat an absent nullable field as null.
                        explicitNulls = false   // Omit null values when encoding
                    }
                )
            }

            // The request timeout caps the whole call at 120 s, while the connect and socket
            // limits of 60 s apply to establishing the connection and to gaps between data
            // packets.
            install(HttpTimeout) {
                requestTimeoutMillis = 120_000
                connectTimeoutMillis = 60_000
                socketTimeoutMillis = 60_000
            }

            // Runs on every outgoing request and strips the Accept-Charset header before sending.
            install(createClientPlugin("remove-accept-charset") {
                on(Send) { request ->
                    request.headers.remove(HttpHeaders.AcceptCharset)
                    // proceed must be called with the modified request, or the send pipeline would
                    // not continue.
                    proceed(request)
                }
            })
        }
    }
}
