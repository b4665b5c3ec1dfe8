/*
 * Contract for fetching the server list; this suspending call may return null.
 */
package com.evlaza.openmp.core.data.remote.api

import com.evlaza.openmp.core.data.model.ServersResponseDto

interface ServerApi {
    suspend fun getServers(): ServersResponseDto?
}
