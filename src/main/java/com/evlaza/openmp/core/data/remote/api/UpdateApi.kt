/*
 * Contract for fetching the update manifest; unlike the server call, its result is never null.
 */
package com.evlaza.openmp.core.data.remote.api

import com.evlaza.openmp.core.data.network.model.UpdateManifestDto

interface UpdateApi {
    suspend fun getManifest(): UpdateManifestDto
}
