package com.evlaza.openmp.game.activity

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Looper
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertHasClickAction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.game.core.domain.model.PlayerAuthState
import com.evlaza.openmp.game.di.gameModule
import com.evlaza.openmp.game.manager.GameStateManager
import androidx.datastore.preferences.core.edit
import com.evlaza.openmp.game.ui.hud.HudNative
import com.evlaza.openmp.game.ui.hud.HudStats
import com.evlaza.openmp.game.ui.hud.HudStyle
import com.evlaza.openmp.game.ui.hud.HudViewModel
import com.evlaza.openmp.game.ui.hud.components.interaction.InteractionPrompt
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind
import com.evlaza.openmp.game.ui.hud.components.loading.ColorWarning
import com.evlaza.openmp.game.ui.hud.components.loading.LOADING_TIPS
import com.evlaza.openmp.game.ui.hud.components.settings.gameSettingsDataStore
import com.nvidia.devtech.NvEventQueueActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

// The native stand-ins bind to the first class loader that loads them: every test that starts SAMP
// lives in this class, under one Robolectric configuration.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SAMPTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val native = ByteArrayOutputStream()
    private val stdout = System.out

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        System.setOut(stdout)
        ShadowLog.stream = null
        stopKoin()
    }

    /** What Home's Play does: the launcher writes clientData.json and samp_settings, then starts SAMP. */
    private fun play(firstAbi: String): SAMP {
        // As in a fresh process: HUD settings at their defaults, nothing yet from native.
        runBlocking { app.gameSettingsDataStore.edit { it.clear() } }
        HudStyle.set(HudStyle.MINIMAL)
        HudStats.update(HudStats.Stats())
        InteractionPrompt.update(InteractionPrompt.NONE)
        startKoin { androidContext(app); modules(gameModule) }
        ReflectionHelpers.setStaticField(Build::class.java, "SUPPORTED_ABIS", arrayOf(firstAbi, "armeabi-v7a"))
        val dir = app.getExternalFilesDir(null)!!
        File(dir, "SAMP").mkdirs()
        File(dir, "MINFO.BIN").writeText("old")
        File(dir, "CINFO.BIN").writeText("old")
        GameFileDatasource(app).saveSettings(
            Server(1, "CL", Address("127.0.0.1", 7777), Players(0, 100), 0, "", ""),
            UserSettings(nickname = "Tester", enableCleoScripts = true, enableMonetScripts = true, isFullscreen = false),
        )
        // What native receives is kept for the checks and shown on the console.
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { native.write(b); stdout.write(b) }
        }, true))
        var samp: SAMP? = null
        ActivityScenario.launch<SAMP>(Intent(app, SAMP::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .onActivity { samp = it }
        shadowOf(Looper.getMainLooper()).idle()
        return samp!!
    }

    private fun samp(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun startsTheGameAsPlayDoes() {
        ShadowLog.stream = stdout
        val samp = play("x86_64")
        val dir = app.getExternalFilesDir(null)!!

        assertFalse(File(dir, "MINFO.BIN").exists() || File(dir, "CINFO.BIN").exists())
        assertTrue(native.toString().contains("native initializeSAMP(${samp.gameStateManager}, \"$dir/\", false)"))
        assertTrue(samp("SAMP").any { it.startsWith("Failed to load optional library CLEO") })
        assertTrue(samp("SAMP").any { it.startsWith("Pulando monetloader") })
        assertFalse(samp("SAMP").any { it.contains("AML") })
        assertSame(samp, NvEventQueueActivity.getInstance())

        // The HUD over the game's surface: its text on the console, its picture in target/samp.png.
        compose.waitForIdle()
        stdout.println(compose.onRoot().printToString())
        val view = samp.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/samp.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun nativeCallsReachTheHudAndTheHudReachesNative() {
        val samp = play("arm64-v8a")
        assertTrue(samp("SAMP").any { it.startsWith("Failed to load optional library monetloader") })
        val model = KoinJavaComponent.get<HudViewModel>(HudViewModel::class.java)

        samp.gameStateManager.addChatMessage("Connected to 127.0.0.1:7777", 0xFFFFFFFF.toInt())
        samp.gameStateManager.showDialog(3, 1, "Login", "Senha:", "Entrar", "Sair")
        samp.gameStateManager.showButtonGameKeys(true)
        compose.waitForIdle()
        assertEquals(PlayerAuthState.Authenticated, model.uiState.value.playerAuthState)
        compose.onAllNodesWithText("INICIANDO O CLIENTE").assertCountEquals(0)
        compose.onNodeWithText("Connected to 127.0.0.1:7777", substring = true).assertExists()
        compose.onNodeWithText("Login", substring = true).assertExists()
        assertTrue(model.uiState.value.showGameKeys)

        model.onClickGameKey(GameKeybind.TWO)
        HudNative.requestWeaponCycle(-1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(native.toString().contains("native onClickGameKey(\"TWO\")"))
        assertTrue(native.toString().contains("native cycleWeapon(-1)"))
    }

    @Test
    fun touchesGoToNativeUnlessTheHudInterceptsThem() {
        val samp = play("arm64-v8a")
        samp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120f, 80f, 0))
        assertTrue(native.toString().contains("native multiTouchEvent4Ex(0, 0, 120, 80, 0, 0, 0, 0, 0, 0)"))

        // The settings panel takes the touches: none reaches native while it is open.
        KoinJavaComponent.get<HudViewModel>(HudViewModel::class.java).setShowSettings(true)
        compose.waitForIdle()
        assertTrue(samp.interceptTouchEvent)
        native.reset()
        samp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 200f, 0))
        assertFalse(native.toString().contains("multiTouchEvent4Ex"))
    }

    @Test
    fun nativeHidesTheLoadingScreen() {
        val samp = play("arm64-v8a")
        compose.onNodeWithText("INICIANDO O CLIENTE").assertExists()
        samp.gameStateManager.showLoadingScreen(false)
        compose.waitForIdle()
        compose.onAllNodesWithText("INICIANDO O CLIENTE").assertCountEquals(0)
    }

    @Test
    fun weaponPanelReportsItsBoundsAndCyclesTheWeapon() {
        val samp = connected()
        samp.gameStateManager.updateHud(true, 75, 40, -1500, 24, 12, 60, 30, 3, 7, 120)
        compose.waitForIdle()
        assertTrue(native.toString().contains("native setWeaponPanel("))

        compose.onNodeWithText("12").performClick()
        compose.onNodeWithText("12").performTouchInput { swipeLeft(endX = left - 150f) }
        compose.waitForIdle()
        assertTrue(native.toString().contains("native cycleWeapon(1)"))
        assertTrue(native.toString().contains("native cycleWeapon(-1)"))
    }

    private fun model() = KoinJavaComponent.get<HudViewModel>(HudViewModel::class.java)

    /** SAMP started and connected, with the HUD's keys shown. */
    private fun connected() = play("arm64-v8a").also {
        it.gameStateManager.addChatMessage("Connected to 127.0.0.1:7777", -1)
        it.gameStateManager.showButtonGameKeys(true)
    }

    /** The stats: health 75, armour 40, money -1500, weapon 24 with 12 + 60 of 30, wanted 3, id 7, 120 online. */
    private fun GameStateManager.stats(visible: Boolean) = updateHud(visible, 75, 40, -1500, 24, 12, 60, 30, 3, 7, 120)

    /** Lets the main looper and the settings store's IO thread run until [done]. */
    private fun await(done: () -> Boolean) {
        repeat(1_000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun times(call: String) = native.toString().split("native $call").size - 1

    /** The screen as drawn, also saved to target/NAME.png. */
    private fun screen(samp: SAMP, name: String): Bitmap {
        compose.waitForIdle()
        val view = samp.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    private fun Bitmap.count(color: Int) =
        IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }.count { it == color }

    /** How many separate stretches of row [y], from [x0] to [x1], are pixels that [hit]. */
    private fun Bitmap.runs(y: Int, x0: Int, x1: Int, hit: (Int) -> Boolean) =
        (x0 until x1).count { hit(getPixel(it, y)) && !hit(getPixel(it - 1, y)) }

    @Test
    fun loadingScreenFollowsTheConnectionLines() {
        val samp = play("arm64-v8a")
        val gsm = samp.gameStateManager
        compose.onNodeWithText("INICIANDO O CLIENTE").assertExists()
        val tip = LOADING_TIPS.indexOfFirst { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.advanceTimeBy(7_000)
        compose.onNodeWithText(LOADING_TIPS[(tip + 1) % LOADING_TIPS.size]).assertExists()

        gsm.addChatMessage("{FFFFFF}SA-MP {B9C9BF}0.3.7 {FFFFFF}Started", -1)
        compose.waitForIdle()
        compose.onNodeWithText("INICIANDO O CLIENTE").assertExists()
        gsm.addChatMessage("Connecting to 127.0.0.1:7777...", -1)
        compose.waitForIdle()
        compose.onNodeWithText("CONECTANDO AO SERVIDOR").assertExists()
        compose.onNodeWithText("127.0.0.1:7777").assertExists()
        // The line shows in the chat and in the loading screen's console.
        compose.onAllNodesWithText("Connecting to 127.0.0.1:7777...", substring = true).assertCountEquals(2)
        assertEquals(0, screen(samp, "loading-connecting").count(ColorWarning.toArgb()))
        gsm.addChatMessage("The server didn't respond. Retrying..", -1)
        compose.onNodeWithText("SERVIDOR NÃO RESPONDEU. TENTANDO DE NOVO").assertExists()
        assertTrue(screen(samp, "loading-retrying").count(ColorWarning.toArgb()) > 0)
        gsm.addChatMessage("Connected to 127.0.0.1:7777", -1)
        compose.waitForIdle()
        compose.onAllNodesWithText("127.0.0.1:7777").assertCountEquals(0)
        compose.onAllNodesWithText("SERVIDOR NÃO RESPONDEU. TENTANDO DE NOVO").assertCountEquals(0)
    }

    @Test
    fun connectionRejectedShowsItsDialogOverTheLoadingScreen() {
        play("arm64-v8a").gameStateManager.showConnectionRejected("Banido", "Voce foi banido deste servidor.")
        compose.waitForIdle()
        compose.onNodeWithText("INICIANDO O CLIENTE").assertExists()
        compose.onNodeWithText("Banido").assertExists()
        compose.onNodeWithText("Voce foi banido deste servidor.").assertExists()
        // Its button leaves through exitGame, whose exitProcess would end this JVM: the test stops here.
        compose.onNodeWithText("SAIR").assertHasClickAction()
    }

    @Test
    fun speedometerShowsTheVehicleOnlyInAVehicleAndWhenAllowed() {
        val samp = connected()
        val gsm = samp.gameStateManager
        gsm.setSpeedometerSpeed(120)
        gsm.setSpeedometerInfo(40, 650, 0, 0, 0, 0, 0, 1, 0, 0)
        compose.waitForIdle()
        compose.onAllNodesWithText("km/h").assertCountEquals(0)

        gsm.showSpeedometer(true)
        compose.waitForIdle()
        listOf("120", "km/h", "65", "40").forEach { compose.onNodeWithText(it).assertExists() }
        // Boot open, the rest off; then engine on (its icon turns green), then lock on (red).
        val base = screen(samp, "speedometer")
        gsm.setSpeedometerInfo(40, 650, 1, 0, 0, 0, 0, 1, 0, 0)
        val engine = screen(samp, "speedometer-engine")
        gsm.setSpeedometerInfo(40, 650, 1, 0, 1, 0, 0, 1, 0, 0)
        val locked = screen(samp, "speedometer-locked")
        assertTrue(engine.count(0xFF4ADE80.toInt()) > base.count(0xFF4ADE80.toInt()))
        assertTrue(base.count(0xFFFF5A6E.toInt()) == 0 && locked.count(0xFFFF5A6E.toInt()) > 0)
        gsm.setSpeedometerSpeed(500)
        compose.waitForIdle()
        compose.onNodeWithText("370").assertExists()
        gsm.setSpeedometerSpeed(0)
        compose.waitForIdle()
        compose.onNodeWithText("0").assertExists()

        model().updateGameSettings { it.copy(showSpeedometer = false) }
        await { !model().uiState.value.settings.showSpeedometer }
        compose.waitForIdle()
        compose.onAllNodesWithText("km/h").assertCountEquals(0)
    }

    @Test
    fun interactionPromptShowsItsKeysAndSendsThem() {
        val gsm = connected().gameStateManager
        val hints = listOf("ENTRAR", "SAIR", "CASA", "EMPRESA")
        for (kind in listOf(0, 1, 2, 3, 4, 7)) {
            gsm.setInteractionPrompt(kind)
            compose.waitForIdle()
            // Kinds 3 and 4 (house, business) add ALT beside F; 7 is no kind and shows nothing.
            val shown = when (kind) {
                1 -> listOf("ENTRAR"); 2 -> listOf("SAIR"); 3 -> listOf("ENTRAR", "CASA"); 4 -> listOf("ENTRAR", "EMPRESA")
                else -> listOf()
            }
            hints.forEach { compose.onAllNodesWithText(it).assertCountEquals(if (it in shown) 1 else 0) }
            compose.onAllNodesWithText("ALT").assertCountEquals(if (kind == 3 || kind == 4) 1 else 0)
            shown.lastOrNull()?.let { compose.onNodeWithText(it).performClick() }
        }
        compose.waitForIdle()
        assertEquals(2, times("onClickGameKey(\"F\")"))
        assertEquals(2, times("onClickGameKey(\"ALT\")"))
    }

    @Test
    fun gameKeysReachNativeByName() {
        val samp = play("arm64-v8a")
        compose.waitForIdle()
        // None before the engine asks for them.
        compose.onAllNodesWithContentDescription("Inventario").assertCountEquals(0)
        val gsm = samp.gameStateManager
        gsm.addChatMessage("Connected to 127.0.0.1:7777", -1)
        gsm.showButtonGameKeys(true)
        compose.waitForIdle()
        compose.onAllNodesWithText("ESC").assertCountEquals(0)
        // The toggle is the chip left of the inventory chip.
        compose.onNodeWithContentDescription("Inventario").performTouchInput { click(Offset(-20f, centerY)) }
        compose.waitForIdle()
        mapOf("ESC" to "ESC", "ALT" to "ALT", "SPC" to "SPC", "2" to "TWO", "Y" to "Y", "N" to "N", "C" to "C",
            "H" to "H", "F" to "F", "TAB" to "TAB").forEach { (label, name) ->
            compose.onNodeWithText(label).performClick()
            compose.waitForIdle()
            assertEquals(label, 1, times("onClickGameKey(\"$name\")"))
        }
        model().toggleShowScoreboard() // TAB opened the scoreboard over the keys
        compose.onNodeWithContentDescription("Inventario").performClick()
        compose.onNodeWithContentDescription("Menú").performClick()
        compose.waitForIdle()
        assertTrue(native.toString().contains("native sendChatMsg(\"/inventario\")"))
        assertTrue(native.toString().contains("native sendChatMsg(\"/menu\")"))

        gsm.showButtonGameKeys(false)
        repeat(3) { gsm.addChatMessage("linha $it", -1) }
        compose.waitForIdle()
        compose.onAllNodesWithText("H").assertCountEquals(0)
        gsm.showButtonGameKeys(true)
        compose.waitForIdle()
        // Typing in the chat hides them too, until the input closes.
        compose.onNodeWithText("Connected to 127.0.0.1:7777", substring = true).performClick()
        compose.mainClock.advanceTimeBy(400)
        compose.waitForIdle()
        compose.onAllNodesWithText("H").assertCountEquals(0)
        compose.onNode(hasSetTextAction() and isFocused()).apply { performTextInput("oi") }.performImeAction()
        compose.waitForIdle()
        compose.onNodeWithText("H").assertExists()
    }

    @Test
    fun textDrawSelectHidesTheHudAndEscLeavesIt() {
        val samp = connected()
        val gsm = samp.gameStateManager
        gsm.showLoadingScreen(false)
        gsm.stats(true)
        gsm.setTextDrawSelect(true)
        compose.waitForIdle()
        compose.onAllNodesWithText("H").assertCountEquals(0)
        compose.onAllNodesWithText("ID 7").assertCountEquals(0)
        compose.onNodeWithText("ESC").performClick()
        samp.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        assertEquals(2, times("onClickGameKey(\"ESC\")"))
        gsm.setTextDrawSelect(false)
        compose.waitForIdle()
        compose.onNodeWithText("ID 7").assertExists()
    }

    @Test
    fun pauseComposesNoHudAndLetsTouchesThrough() {
        val samp = connected()
        val gsm = samp.gameStateManager
        model().setShowSettings(true)
        compose.waitForIdle()
        assertTrue(samp.interceptTouchEvent)

        gsm.setPauseState(true)
        compose.waitForIdle()
        assertFalse(samp.interceptTouchEvent)
        assertTrue(compose.onRoot().printToString().let { "Text" !in it && "ContentDescription" !in it })
        samp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400f, 200f, 0))
        assertTrue(native.toString().contains("native multiTouchEvent4Ex(0, 0, 400, 200, 0, 0, 0, 0, 0, 0)"))
        gsm.setPauseState(false)
        compose.waitForIdle()
        compose.onNodeWithText("H").assertExists()
        // The settings panel is open again, and takes the touches again.
        assertTrue(samp.interceptTouchEvent)
    }

    @Test
    fun hudStatsShowAndHide() {
        val samp = connected()
        val gsm = samp.gameStateManager
        gsm.updateRadarPosition(0.1f, 0.2f, 0.08f)
        gsm.stats(true)
        compose.waitForIdle()
        val stats = listOf("-1.500", "ID 7", "120", "12", "/ 60")
        stats.forEach { compose.onNodeWithText(it).assertExists() }
        // Three of the six wanted dots under the radar are filled red.
        val hud = screen(samp, "hud-minimal")
        assertEquals(3, hud.runs(124, 40, 116) { Color.red(it) > 200 && Color.green(it) < 120 })

        gsm.stats(false)
        compose.waitForIdle()
        stats.forEach { compose.onAllNodesWithText(it).assertCountEquals(0) }
    }

    @Test
    fun hudStyleChosenInTheSettingsIsDrawn() {
        val samp = connected()
        val gsm = samp.gameStateManager
        gsm.updateRadarPosition(0.1f, 0.2f, 0.08f)
        gsm.stats(true)
        model().setShowSettings(true)
        compose.waitForIdle()
        native.reset()
        compose.onNodeWithText("Neon Vidro").performClick()
        await { HudStyle.current.value == HudStyle.NEON }
        compose.waitForIdle()
        assertTrue(native.toString().contains("native setRadarMargins(1.3, 1.26)"))
        model().setShowSettings(false)
        listOf("75", "40", "-1.500", "ID 7", "120", "12").forEach { compose.onNodeWithText(it).assertExists() }
        // Three of the six wanted stars under the radar are lit.
        val hud = screen(samp, "hud-neon")
        assertEquals(3, hud.runs(135, 20, 140) { Color.red(it) > 200 && Color.green(it) > 180 && Color.blue(it) < 150 })
    }

    @Test
    fun radarAnchorPlacesChatAndKeysAndWeaponPanelBoundsReachNative() {
        val gsm = connected().gameStateManager
        gsm.stats(true)
        gsm.updateRadarPosition(0.2f, 0.3f, 0.1f)
        compose.waitForIdle()
        // 800 x 400 dp: the radar's frame ends at x 160 + 40 x 1.18 and y 120 + 40 x 1.15 (minimal style).
        assertEquals(207.2f, compose.onNodeWithText("Connected to 127.0.0.1:7777", substring = true).getBoundsInRoot().left.value, 8f)
        assertEquals(166f + 14f + 5f, compose.onNodeWithContentDescription("Inventario").getBoundsInRoot().top.value, 1f)

        val panel = Regex("""setWeaponPanel\(([^)]*)\)""").findAll(native.toString()).last()
            .groupValues[1].split(", ").map { it.toFloat() }
        val clip = compose.onNodeWithText("12").getBoundsInRoot()
        assertTrue(panel.toString(), clip.left.value / 800 > panel[0] && clip.right.value / 800 < panel[2])
        assertTrue(panel.toString(), clip.top.value / 400 > panel[1] && clip.bottom.value / 400 < panel[3])
    }

    @Test
    fun neonTilesSendTheirCommands() {
        val gsm = connected().gameStateManager
        gsm.stats(true)
        model().updateGameSettings { it.copy(hudStyle = HudStyle.NEON) }
        await { HudStyle.current.value == HudStyle.NEON }
        compose.waitForIdle()
        // The four tiles sit at the top right, 14 dp down and 18 dp in: 34 dp each, 7 dp apart.
        listOf("/config", "/gps", "/celular", "/menu").forEachIndexed { i, command ->
            compose.onRoot().performTouchInput { click(Offset(765f - 41f * i, 31f)) }
            compose.waitForIdle()
            assertTrue(command, native.toString().contains("native sendChatMsg(\"$command\")"))
        }
    }
}
