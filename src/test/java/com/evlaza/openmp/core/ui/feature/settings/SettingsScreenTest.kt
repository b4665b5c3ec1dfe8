/*
 * Robolectric tests for the settings screen: SettingsRoute with a real SettingsViewModel over
 * UserPreferenceStoreImpl and GameFileDatasource. Its three navigation callbacks append to calls,
 * so each test can check which ones ran and in what order. setUp composes the route once, and the
 * shown flag can remove and restore it to rebuild the ViewModel over the same store. Tests cover
 * saved switches and stepper values surviving a reopen, reinstall confirmation and file deletion,
 * navigation callbacks, and log sharing and links.
 */
package com.evlaza.openmp.core.ui.feature.settings

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.repository.UserPreferenceStoreImpl
import com.evlaza.openmp.core.ui.utils.UriApp
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    // The compose rule's host activity is not in the app's manifest: register it first.
    @get:Rule(order = 0) val hostActivity = TestRule { base, _ ->
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        base
    }
    /**
     * Order 1 places the compose rule inside the activity registration, which must already be in
     * place when the rule launches its host.
     */
    @get:Rule(order = 1) val compose = createComposeRule()
    private val store = UserPreferenceStoreImpl(app)
    /**
     * A getter, so the directory is looked up on each use.
     */
    private val gameDir get() = app.getExternalFilesDir(null)!!
    private val calls = mutableListOf<String>()
    /**
     * Compose state, so setting it from the test thread removes or restores the route.
     */
    private var shown by mutableStateOf(true)

    @Before fun setUp() {
        compose.setContent {
            // Leaving and reopening the screen builds a new ViewModel over the same store.
            if (shown) SettingsRoute({ calls += "back" }, { calls += "update" }, { calls += "download" },
                remember { SettingsViewModel(store, GameFileDatasource(app)) })
        }
    }

    /**
     * Matches only clickable nodes with the text. Dialog buttons pass scroll = false, since they
     * are not inside the scrolling list.
     */
    private fun click(text: String, scroll: Boolean = true) = compose.onNode(hasText(text) and hasClickAction()).apply { if (scroll) performScrollTo() }.performClick()
    /**
     * Finds steppers by the "Aumentar" label on their click action and takes the first one found.
     */
    private fun stepperUp() = compose.onAllNodes(SemanticsMatcher("increase") { it.config.getOrNull(SemanticsActions.OnClick)?.label == "Aumentar" })[0]
    // DataStore runs the edit on the caller's (main) thread: the looper is idled between the checks.
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }
    /**
     * Reads the persisted settings directly, bypassing the ViewModel.
     */
    private fun stored() = runBlocking { store.getSettings().first() }

    @Test
    fun changedSettingsAreSavedAndShownOnReopen() {
        waitFor { compose.onAllNodes(hasText("7")).fetchSemanticsNodes().isNotEmpty() }
        click("Pantalla completa")
        // Tapping the fullscreen switch must store it as off.
        waitFor { !stored().isFullscreen }
        stepperUp().performScrollTo().performClick()
        waitFor { stored().chatFontSize == 12 }

        // Hiding and showing the route discards the remembered ViewModel, so 12 and the off switch
        // must come from the store.
        shown = false
        compose.waitForIdle()
        shown = true
        waitFor { compose.onAllNodes(hasText("12")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Pantalla completa") and isOff()).assertExists()

        compose.onNode(hasSetTextAction()).performTextReplacement("ab")
        waitFor { compose.onAllNodes(hasText("O nome precisa ter pelo menos 3 caracteres.")).fetchSemanticsNodes().isNotEmpty() }

        // Two switches flipped at once: the second change is saved on top of the first.
        val (fps, voice) = listOf("Mostrar FPS", "Chat de voz").map { compose.onNode(hasText(it) and hasClickAction()).fetchSemanticsNode().config[SemanticsActions.OnClick].action!! }
        // Both click actions run in one UI-thread call, before either save finishes. The wait then
        // checks that neither save erased the other, or the font size.
        compose.runOnUiThread { fps(); voice() }
        waitFor { stored().showFps && !stored().enableVoiceChat && stored().chatFontSize == 12 }
    }

    @Test
    fun reinstallAsksFirstAndDeletesTheGameFilesOnConfirm() {
        val gameFile = File(gameDir, "texdb/samp.img").apply { parentFile!!.mkdirs(); writeText("img") }
        click("Reinstalar")
        compose.onNodeWithText("Os arquivos do jogo serão apagados e baixados de novo. Deseja continuar?").assertExists()
        // Cancelling the dialog leaves the game file in place.
        click("Cancelar", scroll = false)
        compose.waitForIdle()
        assertTrue(gameFile.exists())

        click("Reinstalar")
        click("Reinstalar jogo", scroll = false)
        waitFor { !gameFile.exists() }
        // Only the confirmed reinstall navigates, and it does so once, through the download
        // callback.
        assertEquals(listOf("download"), calls)
    }

    @Test
    fun downloaderUpdateAndBackGoOutThroughTheRouteCallbacks() {
        click("ARQUIVOS")
        click("Procurar atualização")
        compose.onNodeWithContentDescription("Go back").performScrollTo().performClick()
        // The three buttons reach download, update and back, in the order they were clicked.
        assertEquals(listOf("download", "update", "back"), calls)
    }

    @Test
    fun sharesBothLogFilesOpensTheLinksAndShowsTheVersions() {
        File(gameDir, "logcat").mkdirs()
        listOf("a.log", "b.log").forEach { File(gameDir, "logcat/$it").writeText(it) }
        click("Registros")
        // Sharing starts a chooser whose EXTRA_INTENT carries a single SEND_MULTIPLE with both log
        // files as streams.
        val chooser = shadowOf(app).nextStartedActivity
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)

        click("Política de privacidade")
        assertEquals(UriApp.PRIVACY_POLICY, shadowOf(app).nextStartedActivity.dataString)
        compose.onNodeWithText("1.0.18").assertExists()
    }
}
