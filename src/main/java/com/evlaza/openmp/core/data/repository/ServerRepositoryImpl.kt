package com.evlaza.openmp.core.data.repository

import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.core.data.mappers.toDomain
import com.evlaza.openmp.core.data.model.AddressDto
import com.evlaza.openmp.core.data.model.PlayersDto
import com.evlaza.openmp.core.data.model.ServerDto
import com.evlaza.openmp.core.data.remote.api.ServerApi
import com.evlaza.openmp.core.data.utils.JnSampQuery
import com.evlaza.openmp.core.data.utils.SampQuery
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.SignedServerList
import com.evlaza.openmp.core.domain.repository.ServerRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ServerRepositoryImpl(
    private val serverApi: ServerApi
) : ServerRepository {

    private class LoadedServers(val servers: List<ServerDto>, val signedList: SignedServerList?)

    private suspend fun loadServers(): LoadedServers {
        val response = serverApi.getServers()
        // Qualquer entrada com IP de rede local (10.x, 192.168.x, 172.16-31.x,
        // 127.x, 169.254.x, localhost) que a API mandar é retirada da lista, salvo com SHOW_LAN_SERVERS.
        val payloadValido = response?.servers?.filterNot { !BuildConfig.showLanServers() && ehRedeLocal(it.address.ip) }
        /**
         * Falls back when the response is null or every entry was filtered out. The fallback list
         * has one entry, so loaded servers are never empty and the signed list is null.
         */
        if (response != null && !payloadValido.isNullOrEmpty()) {
            // A lista assinada usa todos os endereços recebidos, inclusive os filtrados acima.
            val signedList = SignedServerList(
                entries = response.servers.map { "${it.address.ip}:${it.address.port}" },
                signature = response.signature
            )
            return LoadedServers(payloadValido.renumbered(), signedList)
        }
        return LoadedServers(getFallbackServers().renumbered(), null)
    }

    // Reatribui IDs sequenciais (0, 1, 2, ...) em vez de confiar nos IDs vindos da API.
    private fun List<ServerDto>.renumbered(): List<ServerDto> =
        mapIndexed { index, server -> server.copy(id = index) }

    override suspend fun getServers(): Flow<Result<List<Server>>> {
        val loaded = loadServers()
        // Retry loop: failures are emitted and polling continues after the delay
        val servers = loaded.servers
        // Keys are the renumbered IDs 0..n-1, so each refresh replaces its entry in place. The
        // insertion-ordered map keeps the original list order.
        val currentServers = mutableMapOf<Int, Server>()
        servers.forEach { server ->
            currentServers[server.id] = server.toDomain(loaded.signedList)
        }

        return flow {
            while (true) {
                try {
                    // The cached snapshot is emitted before any query, so collectors get data at
                    // once each cycle. There are n+1 emissions per cycle.
                    emit(Result.success(currentServers.values.toList()))
                    servers.forEach { server ->
                        val updatedInfoServer = updateServerInfo(server)
                        val updatedServer = updatedInfoServer.toDomain(loaded.signedList)
                        currentServers[updatedServer.id] = updatedServer
                        emit(Result.success(currentServers.values.toList()))
                    }
                } catch (e: Exception) {
                    // A thrown query ends the rest of this cycle. Servers later in the list keep
                    // their previous values until the next cycle. A stopped collector ends the flow.
                    if (e is CancellationException) throw e
                    emit(Result.failure(e))
                }
                // Waits 5000 ms between full cycles, not between servers.
                delay(5000)
            }
        }
    }

    private fun updateServerInfo(server: ServerDto): ServerDto {
        val samp = SampQuery(server.address)

        // If getInfo returns null, the server comes back unchanged and no ping is taken. The
        // query's socket is closed once it has answered.
        samp.use { it.getInfo() }?.let { dados ->
            val ping = pingServer(server)
            // A missing or non-numeric field keeps the previous value.
            val online = dados[1]?.toIntOrNull() ?: server.players.current
            val maxOnline = dados[2]?.toIntOrNull() ?: server.players.max
            val newName = dados[3] ?: server.name
            val newPlatform = dados[4] ?: server.platform
            val newLanguage = dados[5] ?: server.language

            return server.copy(
                name = newName,
                players = PlayersDto(
                    current = online,
                    max = maxOnline
                ),
                ping = ping,
                platform = newPlatform,
                language = newLanguage
            )
        }
        return server
    }

    override suspend fun getServerById(id: Int): Flow<Result<Server>> {
        val loaded = loadServers()
        // An unknown id falls back to the first server. first() cannot throw because loaded
        // servers are never empty.
        val server = loaded.servers.find { it.id == id } ?: loaded.servers.first()

        return flow {
            while (true) {
                try {
                    // Each poll starts from the loaded snapshot, so fallback fields come from it
                    // and not from the last poll.
                    emit(Result.success(updateServerInfo(server).toDomain(loaded.signedList)))
                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    emit(Result.failure(e))
                }
                delay(5000)
            }
        }
    }

    // O carimbo de hora final é marcado só depois da resposta chegar, e qualquer falha
    // (timeout, bloqueio de rede) cai num fallback de 9999ms.
    private fun pingServer(server: ServerDto): Int {
        return try {
            val query = JnSampQuery(server.address.ip, server.address.port)
            val before = System.currentTimeMillis()
            query.use {
                it.send('p')
                it.receive()
            }
            val after = System.currentTimeMillis()
            (after - before).toInt()
        } catch (e: Exception) {
            9999
        }
    }

    companion object {
        // Lista usada quando a API não devolve nenhum servidor válido.
        fun getFallbackServers(): MutableList<ServerDto> {
            return mutableListOf(
                ServerDto(
                    id = 0,
                    name = "Example Town Server",
                    address = AddressDto(ip = BuildConfig.fallbackServerHost(), port = BuildConfig.fallbackServerPort()),
                    platform = "BR/PT - [PC/Android]",
                    language = "EX:SV | BR/PT v1.0.5",
                )
            )
        }

        fun ehRedeLocal(endereco: String): Boolean {
            val host = endereco.trim().lowercase()
            if (host == "localhost") return true

            val partes = host.split(".")
            // "".split(".") gives one part, so an empty host must be caught here. It counts as
            // local and is dropped.
            if (host.isEmpty()) return true
            if (partes.size != 4) return false // hostname, não IPv4 puro
            // This is a non-local return from ehRedeLocal. For example, "10.a.0.1" is not local.
            val numeros = partes.map { it.toIntOrNull() ?: return false }

            val a = numeros[0]
            val b = numeros[1]

            return a == 10 || // 10.0.0.0/8
                a == 127 || // 127.0.0.0/8 (loopback)
                a == 0 || // 0.0.0.0
                (a == 172 && b in 16..31) || // 172.16.0.0/12
                (a == 192 && b == 168) || // 192.168.0.0/16
                (a == 169 && b == 254) // 169.254.0.0/16 (link-local)
        }
    }
}
