/*
 * Robolectric tests of the launcher's update gate against StandInHttpServer, which serves an
 * update manifest and a signed APK from the cache directory. A private Koin application built from
 * the network and interaction modules supplies the UpdateViewModel's four dependencies and the
 * UpdateStateStore the tests inspect. publish writes the manifest. launch builds a new view model,
 * swaps it into a single keyed composition and waits for its check. Tests cover failed and
 * up-to-date checks, skip and postpone, a mandatory offer, a checksum failure, and installation
 * from the permission prompt to the session outcome.
 */
package com.evlaza.openmp.core.ui.feature.update

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.di.interactionModule
import com.evlaza.openmp.core.data.di.networkModule
import com.evlaza.openmp.core.data.repository.UpdateStateStore
import com.evlaza.openmp.core.data.service.ApkInstallReceiver
import com.evlaza.openmp.core.data.service.TestSigner
import com.evlaza.openmp.core.data.service.sha256Hex
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.android.ShadowMemoryMappedFileDataSource
import stubs.android.ShadowSigningInfoOfDetails
import stubs.server.StandInHttpServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMemoryMappedFileDataSource::class, ShadowSigningInfoOfDetails::class])
class UpdateGateTest {
    /** The compose rule's host activity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val hostActivity = object : ExternalResource() {
        // Runs before the order-1 compose rule launches ComponentActivity, which must be
        // registered by then.
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
                .addActivityIfNotPresent(ComponentName(ApplicationProvider.getApplicationContext(), ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val compose = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Whatever is written here is what the server returns.
     */
    private val www = File(app.cacheDir, "www").apply { mkdirs() }
    private val server = StandInHttpServer(www)
    /**
     * koinApplication builds an instance separate from the global context, so stop() has to close
     * it itself.
     */
    private val koin = koinApplication { androidContext(app); modules(networkModule, interactionModule) }.koin
    private val store = koin.get<UpdateStateStore>()
    private val signer = TestSigner()
    /**
     * Compose state, so assigning a new view model recomposes the gate with it.
     */
    private var gate by mutableStateOf<UpdateViewModel?>(null)

    /** The receiver's last outcome is kept for the whole process: a new view model would replay another test's. */
    @Before fun pointAtServer() {
        // The update check reads its manifest location from this property, so it must be set
        // before launch().
        System.setProperty("UPDATE_MANIFEST_URL", "${server.baseUrl}/update.json")
        ApkInstallReceiver.reset()
    }

    /** Closing Koin drops the singles (the update state store) that its modules keep. */
    @After fun stop() { server.close(); koin.close(); System.clearProperty("UPDATE_MANIFEST_URL") }

    /**
     * fields is inserted just before "variants", so any text passed in must end with a comma, as
     * the mandatory test's does. The sha256 defaults to the real digest of the freshly signed APK.
     */
    private fun publish(fields: String = "", sha256: String? = null, versionCode: Long = 10018001) {
        val apk = signer.signedAppApk(File(www, "clrp.apk"))
        File(www, "update.json").writeText(
            """{"versionCode":$versionCode,"versionName":"1.0.19","changelog":["Novo mapa"],$fields
               "variants":[{"abi":"universal","url":"${server.baseUrl}/clrp.apk","sizeBytes":${apk.length()},"sha256":"${sha256 ?: sha256Hex(apk)}"}]}""",
        )
    }

    /** Starts the launcher's update gate (again, like a new launch) and waits for its manifest check. */
    private fun launch(): UpdateViewModel {
        // Recorded first, so the wait below requires a new request from this view model rather
        // than an earlier launch.
        val requests = server.requests.size
        val viewModel = UpdateViewModel(koin.get(), koin.get(), koin.get(), koin.get())
        // Content is set only once. Later launches just replace gate, and key(it) discards the
        // previous UpdateGate's state.
        if (gate == null) compose.setContent { gate?.let { key(it) { UpdateGate(it) } } }
        gate = viewModel
        // Done when only the view model's install-outcome collector is left running.
        waitFor { server.requests.size > requests && viewModel.viewModelScope.coroutineContext.job.children.count() == 1 }
        return viewModel
    }

    /** Waits in real time: the check, download and install run on other threads than the test clock. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            Thread.sleep(20)
            compose.waitForIdle()
            if (condition()) return
            // The 20 s deadline is checked after each poll, and the failure message carries the
            // gate's current state.
            check(System.currentTimeMillis() < end) { "timed out: ${gate?.uiState?.value}" }
        }
    }

    private fun waitForText(text: String) = waitFor { shows(text) }

    /**
     * Substring match, so a line that embeds the text also counts.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aFailedLaunchCheckShowsNothingWhileAnAskedCheckShowsFailureOrUpToDate() {
        // Nothing has been published yet, so the launch check fails, and a failure at launch shows
        // no dialog.
        val viewModel = launch()
        assertTrue(!shows("FALHA NA ATUALIZAÇÃO"))

        viewModel.checkRequestedByUser()
        waitForText("FALHA NA ATUALIZAÇÃO")
        compose.onNodeWithText("FECHAR").performClick()

        // A versionCode of 10018000 yields the up-to-date message for 1.0.18, while the default
        // 10018001 is offered as 1.0.19.
        publish(versionCode = 10018000)
        viewModel.checkRequestedByUser()
        waitForText("Você já está usando a versão mais recente do launcher (1.0.18).")
    }

    @Test
    fun theOfferShowsVersionChangelogAndSizeAndSkipOrLaterHoldItBack() {
        publish()
        launch()
        waitForText("ATUALIZAÇÃO DISPONÍVEL")
        assertTrue(shows("Versão 1.0.18 → 1.0.19 · 2.5 MB") && shows("Novo mapa"))

        compose.onNodeWithText("PULAR VERSÃO").performClick()
        waitFor { !shows("ATUALIZAÇÃO DISPONÍVEL") }
        // Skipping stores the offered versionCode.
        assertEquals(10018001L, runBlocking { store.skippedVersionCode() })

        // A higher code than the skipped one is offered again.
        publish(versionCode = 10018002)
        launch()
        waitForText("ATUALIZAÇÃO DISPONÍVEL")
        compose.onNodeWithText("ADIAR").performClick()
        waitFor { !shows("ATUALIZAÇÃO DISPONÍVEL") }
        val day = runBlocking { store.postponedUntil() } - System.currentTimeMillis()
        // Postponing stores a time about a day ahead: 86,400,000 ms is 24 hours, and the lower
        // bound allows 400 s for the test to run.
        assertTrue(day in 86_000_000..86_400_000)
    }

    @Test
    fun aMandatoryUpdateCannotBeDismissed() {
        publish(""""mandatory":true,""")
        val viewModel = launch()
        waitForText("ATUALIZAÇÃO OBRIGATÓRIA")
        assertTrue(!shows("PULAR VERSÃO") && !shows("ADIAR"))

        // Postponing a mandatory update has no effect, so the dialog stays.
        viewModel.postpone()
        compose.waitForIdle()
        assertTrue(shows("ATUALIZAÇÃO OBRIGATÓRIA"))
    }

    @Test
    fun aFailedDownloadShowsItsReason() {
        // The manifest carries a fixed 64-character string as the sha256 instead of the APK's
        // digest, and the test expects the download to be rejected with the mismatch reason.
        publish(sha256 = "0".repeat(64))
        launch()
        waitForText("BAIXAR")
        compose.onNodeWithText("BAIXAR").performClick()
        waitForText("arquivo baixado nao confere com o do site")
    }

    @Test
    fun installAsksForPermissionThenCommitsASessionWhoseOutcomeReachesTheDialog() {
        // Installs are not allowed at first, so the download leads to the permission prompt.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // The package's own signature is set to the certificate that signs the published APK.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(signer.certificate.encoded))) }
        publish()
        launch()
        waitForText("BAIXAR")
        compose.onNodeWithText("BAIXAR").performClick()
        waitForText("Permita que o launcher instale aplicativos")

        compose.onNodeWithText("PERMITIR").performClick()
        compose.waitForIdle()
        // The permission screen is opened for a result from the host activity.
        val settings = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
        // Permission is granted before the result is delivered, so the gate continues into the
        // install.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(compose.activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        waitForText("Instalando a atualização")

        // The install must have created exactly one session, for the launcher's own package.
        val session = app.packageManager.packageInstaller.allSessions.single()
        assertEquals(app.packageName, session.appPackageName)
        // Sends the PendingIntent that ApkInstallReceiver provides for this session, with the
        // status the package installer would report.
        fun systemReports(status: Int) = ApkInstallReceiver.pendingIntent(app, session.sessionId)
            .send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status))
        systemReports(PackageInstaller.STATUS_FAILURE_STORAGE)
        waitForText("sem espaco no aparelho para instalar a atualizacao")
        // A failed status shows its reason, and a later success for the same session closes the
        // dialog.
        systemReports(PackageInstaller.STATUS_SUCCESS)
        waitFor { !shows("ATUALIZAÇÃO DISPONÍVEL") }
    }
}
