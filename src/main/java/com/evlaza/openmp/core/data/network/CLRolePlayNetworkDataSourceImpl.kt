/*
 * Reads the servers.json file through the injected AssetManager and decodes it with the supplied
 * Json instance into a list of Servers. Opening and decoding happen on the IO dispatcher, and the
 * result is returned as a successful Result.
 */
package com.evlaza.openmp.core.data.network

import com.evlaza.openmp.core.data.network.assets.AssetManager
import com.evlaza.openmp.core.data.network.model.Servers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class CLRolePlayNetworkDataSourceImpl(
    private val networkJson: Json,
    private val assets: AssetManager
) : CLRolePlayDataSource {

    /**
     * Runs on Dispatchers.IO because opening and parsing the stream block the calling thread.
     */
    override suspend fun fetchServers(): Result<List<Servers>> = withContext(Dispatchers.IO) {
        // use closes the stream once decoding ends, whether it returns or throws.
        val result = assets.open(SERVERS_ASSET).use { inputStream ->
            networkJson.decodeFromStream(ListSerializer(Servers.serializer()), inputStream)
        }
        Result.success(result)
    }

    companion object {
        private const val SERVERS_ASSET = "servers.json"
    }
}
