/*
 * Fetches the launcher's server list and turns any failure into a null result with a warning log,
 * so callers only need to check for null.
 */
package com.evlaza.openmp.core.data.remote.api.impl

import android.util.Log
import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.core.data.model.ServersResponseDto
import com.evlaza.openmp.core.data.remote.api.ServerApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class ServerApiImpl(private val httpClient: HttpClient) : ServerApi {
    override suspend fun getServers(): ServersResponseDto? {
        return try {
            // An empty servers list also yields null, but without a log entry.
            httpClient.get(BuildConfig.launcherApiUrl() + "/servers.json").body<ServersResponseDto>()
                .takeIf { it.servers.isNotEmpty() }
        } catch (e: Exception) {
            Log.w("ServerApi", "Falha ao buscar ${BuildConfig.launcherApiUrl()}/servers.json: ${e.message}")
            null
        }
    }
}
