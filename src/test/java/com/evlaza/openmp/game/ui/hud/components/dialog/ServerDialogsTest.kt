/*
 * Drives the server's dialogs and the scoreboard on a launched SAMP activity in a wide landscape
 * window. startGame sets up Koin, the saved settings and the stdout redirect, then adds a chat
 * line and shows the game keys. tearDown undoes the redirect and stops Koin. Tests push dialogs
 * and players through GameStateManager and check the answers by exact line matches on the captured
 * native output. idle drains the main looper and then Compose, and each helper that changes state
 * calls it, so assertions see the settled UI.
 */
package com.evlaza.openmp.game.ui.hud.components.dialog

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.game.activity.SAMP
import com.evlaza.openmp.game.di.gameModule
import com.evlaza.openmp.game.manager.GameStateManager
import com.evlaza.openmp.game.ui.hud.HudViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// Same Robolectric configuration as SAMPTest, so both load the native stand-ins in one sandbox.
// The HUD over the running game activity; what it sends is checked on the native stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ServerDialogsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val native = ByteArrayOutputStream()
    private val stdout = System.out
    private lateinit var samp: SAMP
    /**
     * Taken from the launched activity so that tests drive the same instance it holds.
     */
    private lateinit var game: GameStateManager
    private lateinit var model: HudViewModel

    @After
    fun tearDown() {
        System.setOut(stdout)
        stopKoin()
    }

    /** The game activity as the launcher starts it, with the player "Tester"; native calls print into [native]. */
    private fun startGame() {
        startKoin { androidContext(app); modules(gameModule) }
        File(app.getExternalFilesDir(null), "SAMP").mkdirs()
        GameFileDatasource(app).saveSettings(
            Server(1, "CL", Address("127.0.0.1", 7777), Players(0, 100), 0, "", ""),
            UserSettings(nickname = "Tester", enableCleoScripts = false, enableMonetScripts = false, isFullscreen = false),
        )
        System.setOut(PrintStream(native, true))
        ActivityScenario.launch<SAMP>(Intent(app, SAMP::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .onActivity { samp = it; game = it.gameStateManager }
        model = KoinJavaComponent.get(HudViewModel::class.java)
        game.addChatMessage("Connected to 127.0.0.1:7777", 0xFFFFFFFF.toInt())
        // The game keys are shown up front; the scoreboard test opens them to reach TAB.
        game.showButtonGameKeys(true)
        idle()
    }

    private fun idle() {
        // The looper runs first so work posted by GameStateManager calls reaches the Compose state
        // before Compose settles.
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun show(id: Int, style: Int, caption: String, text: String, left: String, right: String) =
        game.showDialog(id, style, caption, text, left, right).also { idle() }
    /**
     * Whole-line equality after the native prefix, so a response with any other argument does not
     * count.
     */
    private fun sent(line: String) = native.toString().lines().any { it == "native $line" }
    /**
     * Only clickable nodes match, which leaves out plain labels containing the same text.
     */
    private fun click(text: String) = compose.onNode(hasText(text, substring = true) and hasClickAction()).performClick().also { idle() }
    // The chat's own input waits above the screen.
    private val onScreenField = hasSetTextAction() and SemanticsMatcher("on screen") { it.positionInRoot.y >= 0f }
    private fun field() = compose.onNode(onScreenField)

    @Test
    fun dialogsShowEachStyleAndAnswerNative() {
        startGame()
        // Style 2 lists tab-separated rows. Choosing the second row and the left button answers
        // with button 1 and zero-based row index 1, with empty text.
        show(7, 2, "Armas", "Deagle\t$5000\nSawnoff\t$3000\nM4\t$9000", "Comprar", "Sair")
        compose.onNodeWithText("Armas").assertExists()
        click("Sawnoff")
        click("Comprar")
        assertTrue(sent("sendDialogResponse(7, 1, 1, \"\")"))

        show(8, 1, "Nome", "Digite:", "OK", "")
        field().performTextInput("abc")
        // A dialog that replaces an unanswered one starts empty.
        show(8, 1, "Nome", "Olá", "OK", "")
        compose.onNodeWithText("Olá").assertExists()
        field().assertTextEquals("")
        field().performTextInput("Ник")
        click("OK")
        // Three Cyrillic characters go out as three escaped bytes, and a dialog without a list
        // sends -1 as the row index.
        assertTrue(sent("sendDialogResponse(8, 1, -1, \"\\xCD\\xE8\\xEA\")"))
        compose.onNodeWithText("Olá").assertDoesNotExist()

        show(9, 3, "Senha", "Digite a senha", "Entrar", "Sair")
        field().performTextInput("x1")
        // Style 3 masks the input with one bullet per character; the clickable node inside the
        // field shows it as plain text.
        field().assertTextEquals("••")
        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        idle()
        field().assertTextEquals("x1")
        click("Sair")
        // The right button answers 0 but still carries the typed text.
        assertTrue(sent("sendDialogResponse(9, 0, -1, \"x1\")"))

        show(10, 5, "Loja", "Item\tPreço\nPão\t$1\nLeite\t$2", "Comprar", "")
        compose.onNodeWithText("Item", substring = true).assertExists()
        // Style 5 shows the first line as a header that is not clickable, so Leite, the second
        // data row, answers as index 1.
        assertFalse(compose.onAllNodes(hasText("Item", substring = true) and hasClickAction()).fetchSemanticsNodes().isNotEmpty())
        click("Leite")
        click("Comprar")
        assertTrue(sent("sendDialogResponse(10, 1, 1, \"\")"))

        show(11, 9, "Aviso", "Bem-vindo", "Fechar", "")
        compose.onNodeWithText("Bem-vindo").assertExists()
        // Style 9 shows its text with no input field.
        field().assertDoesNotExist()
        click("Fechar")
        assertTrue(sent("sendDialogResponse(11, 1, -1, \"\")"))
    }

    @Test
    fun loginDialogShowsTheLoginScreenAndSendsThePassword() {
        startGame()
        // A style 3 dialog with this caption is shown as a login screen: the saved nickname
        // appears and the activity takes touches while it is up.
        show(4, 3, "Iniciar sesion", "Ingresa la clave con la que registraste", "Entrar", "")
        compose.onNodeWithText("Tester").assertExists()
        assertTrue(samp.interceptTouchEvent)
        val button = hasText("Iniciar sesion") and hasClickAction()
        compose.onNode(button).performClick()
        idle()
        // Pressing the login button with the password empty sends no response.
        assertFalse(native.toString().contains("sendDialogResponse"))
        compose.onNode(hasText("Clave") and hasSetTextAction()).performTextInput("segredo")
        compose.onNode(button).performClick()
        idle()
        assertTrue(sent("sendDialogResponse(4, 1, -1, \"segredo\")"))
        // Answering the dialog hands touches back to the game.
        assertFalse(samp.interceptTouchEvent)
    }

    @Test
    fun tabTogglesTheScoreboardWhichListsSearchesAndRefreshesPlayers() {
        startGame()
        // The game keys open behind the chip beside the inventory one.
        compose.onAllNodes(hasAnySibling(hasContentDescription("Inventario")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))[0].performClick()
        idle()
        click("TAB")
        // Counts the TAB presses reported to native, including those the open scoreboard sends
        // again on its own.
        val tabs = { native.toString().lines().count { it == "native onClickGameKey(\"TAB\")" } }
        assertEquals(1, tabs())
        // Bob and Player_2 first, in that order; then 28 at once, which must all arrive.
        (1..30).forEach {
            game.addPlayerToScoreboard(it, if (it == 1) "Bob" else "Player_$it", it, 40 + it, -1)
            if (it <= 2) compose.waitUntil(timeoutMillis = 5_000) { model.uiState.value.players.size == it }
        }
        compose.waitUntil(timeoutMillis = 5_000) { model.uiState.value.players.size == 30 }
        // Adding an existing id updates that row in place: players[1] gets score 999, and only one
        // Player_2 row remains.
        game.addPlayerToScoreboard(2, "Player_2", 999, 77, -1)
        compose.waitUntil(timeoutMillis = 5_000) { model.uiState.value.players[1].score == 999 }
        idle()
        // Bob was added with 1 as the third argument and 41 as the fourth; each cell is followed
        // by tab padding.
        compose.onNode(hasText("Bob\t") and hasText("1\t\t\t\t\t") and hasText("41\t\t")).assertExists()
        compose.onNode(hasText("Player_2\t") and hasText("999", substring = true) and hasText("77\t\t")).assertExists()
        compose.onAllNodes(hasText("Player_2\t")).assertCountEquals(1)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // While open, the scoreboard sends TAB to native again within two seconds to refresh the
        // list.
        assertTrue(tabs() >= 2)

        field().performTextInput("pla")
        idle()
        // The search is case-insensitive: pla keeps Player_2 and hides Bob.
        compose.onNodeWithText("Bob\t").assertDoesNotExist()
        compose.onNode(hasText("Player_2\t")).assertExists()

        // The clickable beside the search field closes the scoreboard; after that no TAB is sent
        // for four seconds.
        compose.onNode(hasClickAction() and hasAnySibling(onScreenField)).performClick()
        idle()
        field().assertDoesNotExist()
        val closedAt = tabs()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(closedAt, tabs())

        // TAB again opens it and closes it, and the game gets its touches back.
        click("TAB")
        assertTrue(samp.interceptTouchEvent)
        click("TAB")
        field().assertDoesNotExist()
        assertFalse(samp.interceptTouchEvent)
        // Two clicks after closing add exactly two presses, so the periodic refresh stopped with
        // the close.
        assertEquals(closedAt + 2, tabs())
    }
}
