package com.evlaza.openmp

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.isRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.GameFilesFixture
import com.evlaza.openmp.core.data.service.GameDownloadService
import java.io.File
import java.time.Duration
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import stubs.server.StandInHttpServer
import stubs.server.StandInSampServer

/**
 * The launcher started as Android starts it: Robolectric has created CLRolePlayApplication (which
 * starts Koin) from the manifest; [start] then launches MainActivity. Beforehand the stand-in web
 * backend serves the game-file lists and files (GameFilesFixture) and a server list whose one
 * server is a stand-in query responder on 127.0.0.1, and every address setting points at them.
 * The device's external storage has 8 GB free (Robolectric's StatFs reports none by itself).
 */
class LauncherRun(www: File) : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()
    val gameDir: File = context.getExternalFilesDir(null)!!
    val files = GameFilesFixture(www)
    private val samp = StandInSampServer(12, 100, "Stand-in RP | Roleplay", "Roleplay", "Portugues")
    lateinit var scenario: ActivityScenario<MainActivity>
    // Held here: the service's lifecycle must outlive the binding.
    private val service = Robolectric.buildService(GameDownloadService::class.java).create().get()

    init {
        File(www, "servers.json").writeText(
            """{"servers":[{"id":1,"name":"Stand-in RP","address":{"ip":"127.0.0.1","port":${samp.port}}}],"signature":""}"""
        )
        val base = files.server.baseUrl
        SETTINGS.forEach { (name, value) -> System.setProperty(name, value.replace("BASE", base).replace("PORT", "${samp.port}")) }
        // bindService gets the download service's own binder, as on a device.
        val intent = Intent(context, GameDownloadService::class.java)
        shadowOf(context as Application).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        // 8 GB in blocks of 4 KB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_097_152, 2_097_152, 2_097_152)
    }

    /** Copies the served game files into the game dir, as after a download. */
    fun installServedFiles(www: File) = File(www, "app/game-files").copyRecursively(gameDir, overwrite = true)

    /** Launches MainActivity and runs the clock until the splash has routed; returns the screen reached. */
    fun start(compose: ComposeTestRule): String {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        return reach(compose) { it != null } ?: "Splash"
    }

    /** Runs the clocks until the screen on show is [done] (20 s at most); returns that screen. */
    fun reach(compose: ComposeTestRule, done: (String?) -> Boolean): String? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !done(screen(compose))) step(compose)
        return screen(compose)
    }

    /** 100 ms of the app's clocks; the HTTP and UDP calls run meanwhile on their own threads. */
    fun step(compose: ComposeTestRule) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.mainClock.advanceTimeBy(100)
        compose.waitForIdle()
        Thread.sleep(20)
    }

    /** Every text and content description on screen, in drawing order. */
    fun texts(compose: ComposeTestRule): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap(::texts)

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap(::texts)

    /** The route on screen, told by a text that only it shows; null on the splash. */
    fun screen(compose: ComposeTestRule): String? {
        val texts = texts(compose)
        return MARKERS.entries.firstOrNull { (_, marks) -> marks.any { it in texts } }?.key
    }

    override fun close() {
        if (::scenario.isInitialized) scenario.close()
        stopKoin()
        samp.close()
        files.close()
        SETTINGS.keys.forEach { System.clearProperty(it) }
    }

    companion object {
        val SETTINGS = mapOf(
            "LAUNCHER_API_URL" to "BASE",
            "UPDATE_MANIFEST_URL" to "BASE/game-app/api/update.json",
            "CRASH_REPORT_URL" to "BASE/app/crash-report.php",
            "FALLBACK_SERVER_HOST" to "127.0.0.1",
            "FALLBACK_SERVER_PORT" to "PORT",
            "SHOW_LAN_SERVERS" to "true",
        )
        private val MARKERS = mapOf(
            "Settings" to listOf("AJUSTES"),
            "GameDownload" to listOf("ESCOLHA A VERSÃO DO JOGO", "ARQUIVOS DANIFICADOS", "BAIXANDO O JOGO", "PREPARANDO O DOWNLOAD"),
            "Home" to listOf("Ajustes"),
        )
    }
}
