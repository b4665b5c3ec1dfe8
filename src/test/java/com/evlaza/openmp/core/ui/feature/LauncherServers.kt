/*
 * Fixtures for UI tests of the launcher's server list. LauncherServers starts two
 * StandInSampServer instances and a silent UDP socket, writes a servers.json naming all three on
 * loopback, and serves it through StandInHttpServer. It then sets the launcher properties and
 * starts Koin with the app's modules; close undoes all of this. composeRuleWithHost returns a
 * compose rule together with a RuleChain whose outer step registers ComponentActivity with the
 * shadow package manager first.
 */
package com.evlaza.openmp.core.ui.feature

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import com.evlaza.openmp.core.data.di.interactionModule
import com.evlaza.openmp.core.data.di.networkModule
import com.evlaza.openmp.core.data.di.preferencesModule
import com.evlaza.openmp.core.data.di.repositoryModule
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.ui.feature.servers.di.serversModule
import java.io.File
import java.net.DatagramSocket
import java.net.InetAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import stubs.server.StandInHttpServer
import stubs.server.StandInSampServer

/**
 * The launcher's data side as the app wires it (Koin modules), pointed at stand-ins on 127.0.0.1:
 * a servers.json of three servers, the first and third answering UDP queries, the second silent.
 */
class LauncherServers(app: Application, root: File) : AutoCloseable {
    val answering = StandInSampServer(12, 100, "Cidade Alta | Roleplay", "RP", "Português")
    val second = StandInSampServer(3, 50, "Zona Sul | Vida", "DM", "English")
    /**
     * The socket is bound but never read, so queries to server 11 get no reply and that entry
     * keeps the players given in the JSON.
     */
    private val silent = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
    private val http: StandInHttpServer
    val silentPort: Int get() = silent.localPort

    init {
        // The file is written before the HTTP server starts serving root.
        File(root, "servers.json").writeText(
            """{"servers":[
              {"id":10,"name":"Json A","address":{"ip":"127.0.0.1","port":${answering.port}}},
              {"id":11,"name":"Sem Resposta","address":{"ip":"127.0.0.1","port":${silent.localPort}},"players":{"current":0,"max":10}},
              {"id":12,"name":"Json C","address":{"ip":"127.0.0.1","port":${second.port}}}],"signature":"sig"}"""
        )
        http = StandInHttpServer(root)
        System.setProperty("LAUNCHER_API_URL", http.baseUrl)
        System.setProperty("SHOW_LAN_SERVERS", "true")
        // This starts the global Koin context. A second startKoin throws, so only one
        // LauncherServers may be open at a time, and close must run between them.
        startKoin {
            androidContext(app)
            modules(networkModule, serversModule, repositoryModule, interactionModule, preferencesModule)
        }
    }

    /**
     * This resolves from the global Koin context, so it works only between init and close.
     */
    inline fun <reified T : Any> get(): T = KoinPlatform.getKoin().get()

    /**
     * This blocks until the store's first emission.
     */
    fun storedSettings() = runBlocking { get<UserPreferenceStore>().getSettings().first() }

    override fun close() {
        // Koin stops first, then all servers and sockets close, and the properties are cleared so
        // later tests start clean.
        stopKoin()
        listOf(answering, second, silent, http).forEach { it.close() }
        System.clearProperty("LAUNCHER_API_URL")
        System.clearProperty("SHOW_LAN_SERVERS")
    }
}

/** A compose rule whose host activity is registered first: the app's manifest does not list it. */
fun composeRuleWithHost() = createComposeRule().let { rule ->
    rule to RuleChain.outerRule(object : ExternalResource() {
        // As the outer rule, this runs before the compose rule launches its host activity.
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            val host = ComponentName(app, ComponentActivity::class.java)
            shadowOf(app.packageManager).addActivityIfNotPresent(host)
            // The MAIN and LAUNCHER filter makes the activity resolvable as a launchable entry.
            shadowOf(app.packageManager).addIntentFilterForActivity(
                host, IntentFilter("android.intent.action.MAIN").apply { addCategory("android.intent.category.LAUNCHER") })
        }
    }).around(rule)
}
