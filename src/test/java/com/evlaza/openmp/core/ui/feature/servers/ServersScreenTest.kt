/*
 * A single Robolectric test of the server list. It first shows ServersScreen with a default
 * ServersUiState to check the searching message. It then switches to ServersRoute backed by a
 * ServersViewModel over LauncherServers. Once the queried servers appear, it checks their order,
 * details and count, taps one, and checks that the selection is saved and the back callback fired.
 * The ViewModel scope is cancelled before use{} closes the servers.
 */
package com.evlaza.openmp.core.ui.feature.servers

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.ui.feature.LauncherServers
import com.evlaza.openmp.core.ui.feature.composeRuleWithHost
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServersScreenTest {
    private val rules = composeRuleWithHost()
    private val compose = rules.first
    @get:Rule val host = rules.second
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun listShowsQueriedServersSortedAndTapSavesTheSelection() {
        LauncherServers(ApplicationProvider.getApplicationContext(), folder.root).use { servers ->
            val store = servers.get<UserPreferenceStore>()
            // Server 2 is stored first, so the tap that follows must overwrite it.
            runBlocking { store.saveSettings(servers.storedSettings().copy(selectedServerId = 2)) }
            var open by mutableStateOf(false)
            var back = false
            // Lazy, so the ViewModel and its queries start only when open turns true and the route
            // first composes.
            val model by lazy { ServersViewModel(servers.get(), store) }
            compose.setContent {
                if (open) ServersRoute(model = model, onBackClick = { back = true })
                else ServersScreen(ServersUiState(), onBackClick = {}, onServerClick = {})
            }
            compose.onNodeWithText("Procurando servidores").assertExists()
            open = true

            // Waiting for one name means the queries have answered and the list is filled.
            compose.waitUntil(15_000) { compose.onAllNodes(hasText("Zona Sul")).fetchSemanticsNodes().isNotEmpty() }
            // useUnmergedTree reads each name's own Text node, in tree order, which is the order
            // the list displays.
            val names = compose.onAllNodes(hasText("Cidade Alta") or hasText("Sem Resposta") or hasText("Zona Sul"), useUnmergedTree = true)
                .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].single().text }
            assertEquals(listOf("Sem Resposta", "Zona Sul", "Cidade Alta"), names)
            listOf("Roleplay", "Português", "12/100", "3 SERVIDORES").forEach { compose.onNodeWithText(it).assertExists() }

            compose.onNodeWithText("Cidade Alta").performClick()
            // The tapped server's id is stored as 0. The save is posted to the main looper, which
            // only runs when idled.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); servers.storedSettings().selectedServerId == 0 }
            assertTrue(back)
            model.viewModelScope.cancel()
        }
    }
}
