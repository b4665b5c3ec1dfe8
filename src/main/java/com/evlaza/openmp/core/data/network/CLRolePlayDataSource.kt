/*
 * Declares a suspending source that returns the server list wrapped in a Result.
 */
package com.evlaza.openmp.core.data.network

import com.evlaza.openmp.core.data.network.model.Servers

interface CLRolePlayDataSource {
    suspend fun fetchServers(): Result<List<Servers>>
}
