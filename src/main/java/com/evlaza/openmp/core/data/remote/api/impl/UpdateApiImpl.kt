package com.evlaza.openmp.core.data.remote.api.impl

import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.core.data.network.model.UpdateManifestDto
import com.evlaza.openmp.core.data.remote.api.UpdateApi
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

/**
 * Implementação da [UpdateApi] via Ktor.
 *
 * Adicionamos headers explícitos para impedir cache por qualquer camada
 * intermediária e garantir que sempre pegaremos o manifesto mais recente.
 */
class UpdateApiImpl(
    private val httpClient: HttpClient,
) : UpdateApi {

    override suspend fun getManifest(): UpdateManifestDto {
        return httpClient.get(BuildConfig.updateManifestUrl()) {
            header(HttpHeaders.CacheControl, "no-cache")
            header(HttpHeaders.Pragma, "no-cache")
        }.body<UpdateManifestDto>()
    }
}
