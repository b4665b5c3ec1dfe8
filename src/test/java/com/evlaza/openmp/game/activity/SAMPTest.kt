package com.evlaza.openmp.game.activity

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Looper
import android.view.MotionEvent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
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
import com.evlaza.openmp.game.ui.hud.HudNative
import com.evlaza.openmp.game.ui.hud.HudViewModel
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind
import com.nvidia.devtech.NvEventQueueActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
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
        val samp = play("arm64-v8a")
        samp.gameStateManager.addChatMessage("Connected to 127.0.0.1:7777", -1)
        samp.gameStateManager.updateHud(true, 75, 40, -1500, 24, 12, 60, 30, 3, 7, 120)
        compose.waitForIdle()
        assertTrue(native.toString().contains("native setWeaponPanel("))

        compose.onNodeWithText("12").performClick()
        compose.onNodeWithText("12").performTouchInput { swipeLeft(endX = left - 150f) }
        compose.waitForIdle()
        assertTrue(native.toString().contains("native cycleWeapon(1)"))
        assertTrue(native.toString().contains("native cycleWeapon(-1)"))
    }
}
