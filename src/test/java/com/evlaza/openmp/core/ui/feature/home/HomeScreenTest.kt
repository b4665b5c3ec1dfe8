/*
 * Robolectric tests for the home screen, run against LauncherServers, which supplies the
 * dependencies that servers.get() resolves and answers the server queries made during each test.
 * Every test first saves settings with chat font size 12 and a chosen server id. It then shows
 * HomeRoute and checks nickname rules, the server panel, the file and activity that playing
 * produces, and the link buttons. The qualifier renders at 832 by 384 dp. After each test the
 * ViewModel's scope is cancelled before the servers are closed, so no coroutine keeps querying
 * them.
 */
package com.evlaza.openmp.core.ui.feature.home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.ui.feature.LauncherServers
import com.evlaza.openmp.core.ui.feature.composeRuleWithHost
import com.evlaza.openmp.core.ui.feature.servers.ServersRoute
import com.evlaza.openmp.core.ui.feature.servers.ServersViewModel
import java.io.File
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w832dp-h384dp")
class HomeScreenTest {
    /**
     * Only the pair's second element is annotated as a rule; the first is used to set content and
     * find nodes.
     */
    private val rules = composeRuleWithHost()
    private val compose = rules.first
    @get:Rule val host = rules.second
    @get:Rule val folder = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var servers: LauncherServers
    /**
     * Lazy, so the ViewModel is built after start() has created servers. Its three dependencies
     * are resolved by type through servers.get().
     */
    private val model by lazy { HomeViewModel(app, servers.get(), servers.get(), servers.get()) }

    @Before
    fun start() {
        servers = LauncherServers(app, folder.root)
        // Server 2 is the default selection; tests that need the silent server overwrite it with
        // store(1).
        store(selectedServerId = 2)
    }

    @After
    fun stop() {
        model.viewModelScope.cancel()
        servers.close()
    }

    private fun store(selectedServerId: Int) = runBlocking {
        // The stored settings are copied, so only chatFontSize and selectedServerId change. The
        // first test checks that a nickname save keeps both.
        servers.get<UserPreferenceStore>().saveSettings(servers.storedSettings().copy(chatFontSize = 12, selectedServerId = selectedServerId))
    }

    private fun showHome() = compose.setContent { HomeRoute(onOptionsNavigate = {}, onServersNavigate = {}, model = model) }

    private fun waitForText(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun nicknameIsSavedOverStoredSettingsAndRejectedNamesOpenTheDialog() {
        store(selectedServerId = 1) // the silent server: its lookup takes the whole query timeout
        showHome()
        val chip = compose.onNode(hasSetTextAction())
        chip.performTextReplacement("ab")
        // The save is asynchronous, so the main looper is idled on each poll until the new
        // nickname is stored.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); servers.storedSettings().nickname == "ab" }
        assertEquals(12 to 1, servers.storedSettings().let { it.chatFontSize to it.selectedServerId })
        // A 25-character name is not accepted, so the field keeps "ab".
        chip.performTextReplacement("a".repeat(25))
        chip.assert(hasText("ab"))

        // "ab" is under 3 characters, so tapping play opens the dialog instead of launching.
        compose.onNodeWithText("JOGAR").performClick()
        compose.onNodeWithText("O nome precisa ter pelo menos 3 caracteres.").assertExists()
        compose.onNodeWithText("ENTENDI").performClick()
        // This name passes the length check but is still refused with the invalid-name dialog, and
        // no activity is started in either case.
        chip.performTextReplacement("Nome_Sobrenome")
        compose.onNodeWithText("JOGAR").performClick()
        compose.onNodeWithText("NOME INVÁLIDO").assertExists()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun panelShowsStoredServerAndTheOneTappedInTheList() {
        // Both routes live in one composition switched by onList, so the same HomeViewModel
        // survives the trip to the list and back.
        var onList by mutableStateOf(false)
        compose.setContent {
            if (onList) ServersRoute(model = remember { ServersViewModel(servers.get(), servers.get()) }, onBackClick = { onList = false })
            else HomeRoute(onOptionsNavigate = {}, onServersNavigate = { onList = true }, model = model)
        }
        // The panel shows server 2 by name and mode once its query answers, then its player count
        // and status.
        waitForText("Zona Sul | Vida")
        listOf("3 / 50", "ONLINE").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithText("Trocar servidor").performClick()
        waitForText("Cidade Alta")
        // Tapping an entry returns to home, where the panel switches to the tapped server and its
        // count.
        compose.onNodeWithText("Cidade Alta").performClick()
        waitForText("Cidade Alta | Roleplay")
        compose.onNodeWithText("12 / 100").assertExists()
    }

    @Test
    fun playWritesTheGameSettingsAndStartsTheGame() {
        // The SAMP folder is created before playing, and clientData.json is read from it
        // afterwards.
        File(app.getExternalFilesDir(null), "SAMP").mkdirs()
        store(selectedServerId = 1) // a new nickname is looked up again with the server: slow here
        showHome()
        // Waiting for the no-reply label means the lookup for server 1 has finished before the
        // nickname changes.
        waitForText("Sem Resposta")
        compose.onNode(hasSetTextAction()).performTextReplacement("Player_One")
        compose.onNodeWithText("JOGAR").performClick()

        // The launch happens asynchronously after the click, so the test peeks until a start is
        // recorded.
        compose.waitUntil(5_000) { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.evlaza.openmp.game.activity.SAMP", started.component?.className)
        // Only the NEW_TASK bit is checked; other flags on the intent are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        val client = Json.parseToJsonElement(File(app.getExternalFilesDir(null), "SAMP/clientData.json").readText())
            .jsonObject.getValue("client").jsonObject
        val server = client.getValue("server").jsonObject
        val data = client.getValue("clientData").jsonObject
        assertEquals("Player_One", data.getValue("nick_name").jsonPrimitive.content)
        assertEquals("127.0.0.1", server.getValue("host").jsonPrimitive.content)
        // The game is pointed at the silent server on the loopback host, which matches
        // selectedServerId 1.
        assertEquals(servers.silentPort, server.getValue("port").jsonPrimitive.int)
        assertEquals("36.0", data.getValue("font_size").jsonPrimitive.content)
        val samp = app.getSharedPreferences("samp_settings", Context.MODE_PRIVATE)
        // The default passed is false, so this passes only if the launch wrote fullscreen as true.
        assertEquals(true, samp.getBoolean("fullscreen", false))
    }

    @Test
    fun storeAndSocialButtonsOpenTheirLinks() {
        showHome()
        compose.onNodeWithText("COINLIFE").performClick()
        // Each nextStartedActivity call consumes one recorded start, so the two links are checked
        // in click order.
        assertEquals("https://store.example/ucp/login", shadowOf(app).nextStartedActivity.dataString)
        compose.onNodeWithContentDescription("https://discord.com/invite/exampleinvite").performClick()
        val discord = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://discord.com/invite/exampleinvite", discord.action to discord.dataString)
    }
}
