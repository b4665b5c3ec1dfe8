/*
 * Tests for ServerRepositoryImpl reading servers.json through ServerApiImpl, with
 * StandInHttpServer serving a temporary folder. Behaviour is steered by JVM system properties.
 * Each test sets these properties before it calls repository(), and clearSettings removes them all
 * after every test so none leaks into the next. udpSockets lets the fallback test check that
 * querying a game server leaves no UDP socket open.
 */
package com.evlaza.openmp.core.data.repository

import android.app.Application
import com.evlaza.openmp.core.data.remote.api.impl.ServerApiImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInHttpServer
import stubs.server.StandInSampServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerRepositoryImplTest {
    @get:Rule val folder = TemporaryFolder()

    /**
     * These are every property the tests may set; clearSettings needs the full list.
     */
    private val settings = listOf("LAUNCHER_API_URL", "SHOW_LAN_SERVERS", "FALLBACK_SERVER_HOST", "FALLBACK_SERVER_PORT")

    @After
    fun clearSettings() = settings.forEach { System.clearProperty(it) }

    private fun repository(http: StandInHttpServer): ServerRepositoryImpl {
        // Set here so each repository built in a test points at that test's server.
        System.setProperty("LAUNCHER_API_URL", http.baseUrl)
        val client = HttpClient(Android) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }
        return ServerRepositoryImpl(ServerApiImpl(client))
    }

    /** The UDP sockets this process holds open. */
    private fun udpSockets(): Int {
        // Skips the header row of /proc/net/udp and udp6, takes whitespace field 9 (the socket
        // inode) and shapes it like an fd link target, socket:[inode].
        val inodes = listOf("udp", "udp6").flatMap { File("/proc/net/$it").readLines().drop(1) }
            .map { "socket:[" + it.trim().split(Regex("\\s+"))[9] + "]" }.toSet()
        // Counts the fds whose symlink names one of those inodes. A link that cannot be read
        // counts as no match instead of failing.
        return File("/proc/self/fd").listFiles()!!.count { runCatching { Files.readSymbolicLink(it.toPath()).toString() in inodes }.getOrDefault(false) }
    }

    @Test
    fun localAddressesAreDroppedUnlessShowLanServersAndIdsRenumbered() = runBlocking {
        // There are two local addresses, LAN and loopback, and one public host. The ids are 7, 9
        // and 3, out of order, and two entries give no port.
        File(folder.root, "servers.json").writeText(
            """{"servers":[
              {"id":7,"name":"Lan","address":{"ip":"192.168.0.9"}},
              {"id":9,"name":"Public","address":{"ip":"play.example","port":7778}},
              {"id":3,"name":"Loopback","address":{"ip":"127.0.0.1"}}],"signature":"sig"}"""
        )
        StandInHttpServer(folder.root).use { http ->
            val shown = repository(http).getServers().first().getOrThrow()
            // Without SHOW_LAN_SERVERS only Public is kept, and its id 9 becomes 0 because ids are
            // renumbered by position.
            assertEquals(listOf(0 to "Public"), shown.map { it.id to it.name })
            // The signed list still holds all three entries in file order, each as host:port with
            // a missing port read as 7777.
            assertEquals(listOf("192.168.0.9:7777", "play.example:7778", "127.0.0.1:7777"), shown[0].signedList!!.entries)

            System.setProperty("SHOW_LAN_SERVERS", "true")
            val all = repository(http).getServers().first().getOrThrow()
            // With the flag on, all three are kept in file order and get ids 0, 1 and 2.
            assertEquals(listOf(0 to "Lan", 1 to "Public", 2 to "Loopback"), all.map { it.id to it.name })
        }
    }

    @Test
    fun apiFailureGivesFallbackQueriedAtItsSetting() = runBlocking {
        StandInHttpServer(folder.root).use { http ->
            StandInSampServer(5, 50, "Reserva", "RP", "pt").use { game ->
                http.failures["/servers.json"] = 500
                System.setProperty("FALLBACK_SERVER_HOST", "127.0.0.1")
                System.setProperty("FALLBACK_SERVER_PORT", game.port.toString())
                // The count is taken before the query so that the assertion after it can spot a
                // socket left open.
                val sockets = udpSockets()
                // The first emission is skipped, and the second must hold exactly one server.
                val queried = repository(http).getServers().drop(1).first().getOrThrow().single()
                // The info and ping queries close their sockets once answered.
                assertEquals(sockets, udpSockets())
                assertEquals("Reserva", queried.name)
                assertEquals(5, queried.players.current)
                // The port comes from FALLBACK_SERVER_PORT, which is the live StandInSampServer's
                // port.
                assertEquals(game.port, queried.address.port)
                // A fallback server has no signed list because it did not come from servers.json.
                assertNull(queried.signedList)
            }
        }
    }
}
