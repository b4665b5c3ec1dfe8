/*
 * Drives the chat of a launched SAMP activity under Robolectric, with Koin's game module and saved
 * settings for a local server. Each test calls start first. It redirects System.out into a buffer,
 * so the lines printed for native calls can be read back through sent. tearDown restores stdout
 * and stops Koin, so every test begins with a fresh container. Chat state is read from the
 * HudViewModel that Koin holds, while the UI is driven through the Compose rule. Helpers idle
 * Compose or advance its main clock past the chat's delays before anything is asserted.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.game.activity.SAMP
import com.evlaza.openmp.game.core.domain.repository.CommandRepository
import com.evlaza.openmp.game.core.domain.repository.CommandShortcutRepository
import com.evlaza.openmp.game.di.gameModule
import com.evlaza.openmp.game.ui.hud.HudViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/**
 * The chat on the running game activity: the engine's lines in, the player's text out to native.
 * The window is 320 dp wide: under Robolectric a wider one never lets a Dialog's text field settle
 * (robolectric/robolectric#8460); xhdpi keeps the game's pixel positions on screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w320dp-h400dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Collects everything printed once start redirects System.out; the autoflushing PrintStream
     * makes each printed line visible here at once.
     */
    private val native = ByteArrayOutputStream()
    /**
     * Kept so tearDown can restore it; otherwise output after this test would keep going into this
     * test's buffer.
     */
    private val stdout = System.out
    /**
     * Set inside onActivity during start; reading it before start throws.
     */
    private lateinit var samp: SAMP

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        System.setOut(stdout)
        // Koin's context is global, so it must be stopped here or the next test's startKoin fails
        // because one is already running.
        stopKoin()
    }

    /**
     * systemKeyboard goes only into the saved user settings, which the activity launched
     * afterwards is expected to read.
     */
    private fun start(systemKeyboard: Boolean = true) {
        startKoin { androidContext(app); modules(gameModule) }
        // The SAMP folder under external files is created before saving, so the settings have a
        // directory to go into.
        File(app.getExternalFilesDir(null), "SAMP").mkdirs()
        GameFileDatasource(app).saveSettings(
            Server(1, "CL", Address("127.0.0.1", 7777), Players(0, 100), 0, "", ""),
            UserSettings(nickname = "Tester", useSystemKeyboard = systemKeyboard, enableCleoScripts = false, enableMonetScripts = false, isFullscreen = false),
        )
        // Redirected before the launch so that native calls made while the activity starts are
        // captured too.
        System.setOut(PrintStream(native, true))
        ActivityScenario.launch<SAMP>(Intent(app, SAMP::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .onActivity { samp = it }
        // Runs the main looper's queued work so the activity's posted startup tasks finish before
        // the first chat line is added.
        shadowOf(Looper.getMainLooper()).idle()
        // openInput taps this row, so every test has at least one chat line to click.
        samp.gameStateManager.addChatMessage("Connected to 127.0.0.1:7777", -1)
        compose.waitForIdle()
    }

    /**
     * Read anew on each access through model, which resolves the view model from Koin every time
     * rather than keeping it.
     */
    private val chat get() = model.uiState.value.chatStore.state
    private val model get() = KoinJavaComponent.get<HudViewModel>(HudViewModel::class.java)
    /**
     * Parses the whole buffer on each call and keeps only sendChatMsg lines, so sizes count every
     * message sent so far in the test.
     */
    private val sent get() = native.toString().lines().filter { it.startsWith("native sendChatMsg") }
    private fun text(value: String) = compose.onNodeWithText(value, substring = true)
    /**
     * Waits up to 5 seconds, idling Compose before each check so state changes have been
     * recomposed when the condition runs.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }
    /**
     * fetchSemanticsNodes returns an empty list on zero matches instead of failing, so this polls
     * until some node contains the text.
     */
    private fun waitFor(value: String) = until { compose.onAllNodesWithText(value, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Taps a chat row: the input opens after its 300 ms delay. */
    private fun openInput(): SemanticsNodeInteraction {
        text("Connected to").performClick()
        // Advancing 400 ms clears that delay with 100 ms to spare before the focused field is
        // looked up.
        compose.mainClock.advanceTimeBy(400)
        compose.waitForIdle()
        return input()
    }

    /** The input's field; the chat's hidden focus holder is a text field too, never focused at the end. */
    private fun input() = compose.onNode(hasSetTextAction() and isFocused())

    /** The command keyboard's grid. */
    private fun keys() = compose.onAllNodes(hasScrollToNodeAction()).onLast()

    private fun openCommands(command: String): SemanticsNodeInteraction {
        openInput()
        // The B... key is pressed only when no key labelled /ajuda is in the chat state yet;
        // waitFor then blocks until that key is drawn.
        if (chat.value.keys.none { it.text == "/ajuda" }) compose.onNodeWithText("B...").performClick()
        waitFor("/ajuda")
        // The grid is scrolled first so that the target key exists and is on screen before it is
        // looked up and returned.
        keys().performScrollToNode(hasText(command))
        return compose.onNodeWithText(command)
    }

    /** A tap on a key: the keyboard waits out a double tap first. */
    private fun SemanticsNodeInteraction.tap() {
        performClick()
        // Without advancing past that window, the single-tap action would not have run when the
        // next assertion reads the state.
        compose.mainClock.advanceTimeBy(500)
        compose.waitForIdle()
    }

    @Test
    fun showsTheEngineLines() {
        start()
        // Settings go through the view model, and until waits for them to reach the chat state,
        // since the change does not land at once.
        model.updateGameSettings { it.copy(chatMaxLines = 8, chatTimestamp = true, chatFontSize = 10) }
        until { chat.value.chatMaxLines == 8 && chat.value.dateAndTimeInChat }
        // This colour argument must give Color.Red for messages[1]; index 0 is the connection line
        // added in start.
        samp.gameStateManager.addChatMessage("{FF0000}vermelho {00FF00}verde", 0xFF0000FF.toInt())
        samp.gameStateManager.addChatMessage("sorriso {U+1F600}", -1)
        compose.waitForIdle()
        assertEquals(Color.Red, chat.value.messages[1].color)
        // The drawn text is one AnnotatedString whose spans carry the inline colour codes in
        // order, with the codes stripped from the text.
        val drawn = text("vermelho").fetchSemanticsNode().config[SemanticsProperties.Text].single()
        assertEquals(listOf(Color.Red, Color.Green), drawn.spanStyles.map { it.item.color })
        // With chatTimestamp on, each line gets a bracketed hh:mm:ss prefix.
        assertTrue(drawn.text, Regex("""\[\d\d:\d\d:\d\d] vermelho verde""").matches(drawn.text))
        // The {U+1F600} code is drawn as the character itself, written here as its surrogate pair.
        text("sorriso \uD83D\uDE00").assertIsDisplayed()

        // "Linhas visíveis" is the list's height in lines of 15 dp: the newest lines show, the oldest scroll away.
        (1..12).forEach { samp.gameStateManager.addChatMessage("linha $it", -1) }
        compose.waitForIdle()
        val list = compose.onAllNodes(hasScrollToNodeAction()).onFirst().fetchSemanticsNode().boundsInWindow
        // Eight lines of 15 dp at xhdpi density 2.0 give 8 × 15 × 2 = 240 px, allowed to be off by
        // half a pixel.
        assertEquals(8 * 15 * samp.resources.displayMetrics.density, list.height, 0.5f)
        text("linha 12").assertIsDisplayed()
        // The newest line sits inside the list's bottom edge, while the coloured line, twelve
        // messages older, has scrolled out of view.
        assertTrue(text("linha 12").fetchSemanticsNode().boundsInWindow.bottom <= list.bottom + 0.5f)
        assertFalse(text("vermelho").isDisplayed())

        // Hiding swaps the lines for a placeholder, and the button's description becomes Mostrar
        // chat.
        compose.onNodeWithContentDescription("Esconder chat").performClick()
        compose.waitForIdle()
        text("Chat escondido").assertIsDisplayed()
        assertFalse(text("linha 12").isDisplayed())
        compose.onNodeWithContentDescription("Mostrar chat").performClick()
        compose.waitForIdle()
        text("linha 12").assertIsDisplayed()
    }

    @Test
    fun typesAndSends() {
        start()
        openInput().performTextInput("Olá 😀")
        // With the system keyboard on, the game keyboard's 123? key must not be drawn.
        compose.onAllNodesWithText("123?").assertCountEquals(0)
        // A server line arriving while the player types must not disturb the typed text, as the
        // single sent line below shows.
        samp.gameStateManager.addChatMessage("linha do servidor", -1)
        compose.waitForIdle()
        input().performImeAction()
        compose.waitForIdle()
        // á and the emoji leave as {U+...} codes with upper-case hex digits.
        assertEquals(listOf("native sendChatMsg(\"Ol{U+00E1} {U+1F600}\")"), sent)

        openInput().performTextInput("   ")
        // Blank text is not sent, but the field stays focused, so the replacement and second IME
        // action send the second message.
        input().performImeAction()
        input().performTextReplacement("segunda")
        input().performImeAction()
        compose.waitForIdle()
        assertEquals(2, sent.size)

        openInput()
        // Despite the surrounding spaces, /CLConfig is handled locally: it opens the settings and
        // adds no sent line.
        input().performTextReplacement(" /CLConfig ")
        input().performImeAction()
        compose.waitForIdle()
        assertTrue(model.uiState.value.showSettings)
        assertEquals(2, sent.size)
    }

    @Test
    fun typesWithTheGamesOwnKeyboardWhenTheSystemOneIsOff() {
        start(systemKeyboard = false)
        openInput()
        fun key(label: String) = compose.onNodeWithText(label).tap()
        fun icon(description: String) = compose.onNodeWithContentDescription(description).tap()
        // The first shift press gives upper-case O and the second turns it back, so i stays lower
        // case.
        icon("upper_case_utility_key"); key("O"); icon("upper_case_utility_key"); key("i")
        // A space is typed, then 7 from the number layout; on the symbol layout € is typed and
        // back removes it; 123? and ABC return to letters.
        icon(" "); key("123?"); key("7"); key("=/<"); key("€"); icon("back_utility_key"); key("123?"); key("ABC")
        // The emoji picker's people category supplies the key with this surrogate pair, after
        // which ABC returns to letters.
        icon("emoji")
        icon("people_body")
        key("\uD83D\uDCAA")
        key("ABC")
        assertEquals("Oi 7\uD83D\uDCAA", chat.value.inputText)
        // The keyboard's own send key submits like the IME action, and the pair leaves as a single
        // {U+1F4AA} code.
        icon("send")
        assertEquals(listOf("native sendChatMsg(\"Oi 7{U+1F4AA}\")"), sent)
    }

    @Test
    fun commandKeyboardFillsSendsAddsAndDeletes() {
        start()
        // A command without parameters goes straight to native on a tap.
        openCommands("/gps").tap()
        assertEquals(listOf("native sendChatMsg(\"/gps\")"), sent)

        // A command with a [id] placeholder is put into the input instead, its description is
        // shown, and nothing more is sent.
        openCommands("/info [id]").tap()
        assertEquals("/info [id]", chat.value.inputText)
        text("Info do jogador - ").assertIsDisplayed()
        assertEquals(1, sent.size)

        // In this keyboard state the key described as emoji leads to the dialog whose Nome and
        // Comando fields are filled next.
        compose.onNodeWithContentDescription("emoji").performClick()
        // The dialog's fields are filled without focus: Robolectric's IME never settles between its window and the game's.
        compose.onNodeWithText("Nome").performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("Teste")) }
        compose.onNodeWithText("Comando").performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString("/teste")) }
        compose.onNodeWithText("Adicionar").performClick()
        val commands = KoinJavaComponent.get<CommandRepository>(CommandRepository::class.java)
        // The repository saves asynchronously, so the test polls its first emission until the new
        // command appears.
        until { runBlocking { commands.getCommands().first() }.any { it.usage == "/teste" && it.name == "Teste" } }

        // After clear_utility_key, tapping a command deletes it: it leaves the repository and the
        // sent count stays at 1.
        compose.onNodeWithContentDescription("clear_utility_key").performClick()
        keys().performScrollToNode(hasText("/teste"))
        compose.onNodeWithText("/teste").tap()
        until { runBlocking { commands.getCommands().first() }.none { it.usage == "/teste" } }
        assertEquals(1, sent.size)
    }

    @Test
    fun shortcutsAddSendFillMoveAndGo() {
        start()
        val shortcuts = KoinJavaComponent.get<CommandShortcutRepository>(CommandShortcutRepository::class.java)
        fun saved() = runBlocking { shortcuts.getShortcuts().first() }
        // A double tap on a command key saves it as a shortcut, first placed at 450, 350.
        openCommands("/gps").performTouchInput { doubleClick() }
        until { saved().isNotEmpty() }
        waitFor("/gps")
        assertEquals(450 to 350, saved().single().position)

        // A single tap on the shortcut sends its command.
        text("/gps").performClick()
        compose.waitForIdle()
        assertEquals(listOf("native sendChatMsg(\"/gps\")"), sent)

        // Dragging moves it by -200, -150 px, and a changed position is stored.
        text("/gps").performTouchInput { swipe(center, center + Offset(-200f, -150f)) }
        until { saved().single().position != 450 to 350 }

        // A long press shows the remove button, which deletes the saved shortcut.
        text("/gps").performTouchInput { longClick() }
        compose.onNodeWithContentDescription("Remover atalho").performClick()
        until { saved().isEmpty() }

        openCommands("/info [id]").performTouchInput { doubleClick() }
        until { saved().isNotEmpty() }
        // A shortcut with a parameter fills and focuses the input after the chat's delay instead
        // of sending.
        text("/info [id]").performClick()
        compose.mainClock.advanceTimeBy(400)
        compose.waitForIdle()
        assertEquals("/info [id]", chat.value.inputText)
        compose.onNode(hasText("/info [id]") and isFocused()).assertExists()

        compose.onNodeWithContentDescription("clear_utility_key").performClick()
        compose.onNodeWithText("ABC").performClick()
        // The IME action sends the filled /info [id], making two sent lines; the next tap on the
        // shortcut removes it instead of sending a third.
        input().performImeAction()
        compose.onNodeWithText("/info [id]", useUnmergedTree = true).performClick()
        until { saved().isEmpty() }
        assertEquals(2, sent.size)
    }
}
