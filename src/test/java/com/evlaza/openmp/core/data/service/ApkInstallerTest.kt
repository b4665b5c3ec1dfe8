/*
 * Robolectric tests for ApkInstaller and ApkInstallReceiver. The first test gives instalar a file
 * that is not an APK and an APK whose signer is not the certificate registered for the app, and
 * expects both refused before any PackageInstaller session opens. The second sends each install
 * status to the receiver through its PendingIntent, then reads the published InstallOutcome from
 * the replay cache of the outcomes flow. The receiver state is reset before each send.
 */
package com.evlaza.openmp.core.data.service

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.android.ShadowMemoryMappedFileDataSource
import stubs.android.ShadowSigningInfoOfDetails

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMemoryMappedFileDataSource::class, ShadowSigningInfoOfDetails::class])
class ApkInstallerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun refusesAFileThatIsNotThisAppSignedByItsKeyWithoutOpeningASession() {
        // Installs are allowed, so the refusals below come from the file checks, not from a
        // missing permission.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val installer = ApkInstaller(app)
        val junk = File(app.cacheDir, "junk.apk").apply { writeText("not an apk") }
        // Each TestSigner makes its own RSA key pair, so this APK's signer differs from the
        // certificate registered for the app below.
        val apk = TestSigner().signedAppApk(File(app.cacheDir, "update.apk"))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(TestSigner().certificate.encoded))) }

        // The order matters: the file that is not an APK is rejected as invalid before any signer
        // comparison.
        assertEquals(InstallResult.Failed("o arquivo baixado nao e um APK valido"), runBlocking { installer.instalar(junk) })
        assertEquals(InstallResult.Failed("o APK baixado nao foi assinado pelo Criminal Life"), runBlocking { installer.instalar(apk) })
        // Neither refusal opened a session, so the checks run before the installer is touched.
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test
    fun receiverPublishesTheSessionStatusAndStartsTheSystemConfirmation() {
        fun outcomeOf(status: Int, extras: Intent.() -> Unit = {}): InstallOutcome? {
            // The reset clears earlier outcomes, so lastOrNull reflects only this send, or null if
            // it published nothing.
            ApkInstallReceiver.reset()
            // The status extras are filled into the PendingIntent on send, as the system would do
            // when it reports a session.
            ApkInstallReceiver.pendingIntent(app, 7).send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).apply(extras))
            // This drains the main looper so the broadcast reaches the receiver before the cache
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            return ApkInstallReceiver.outcomes.replayCache.lastOrNull()
        }

        assertEquals(InstallOutcome.Success, outcomeOf(PackageInstaller.STATUS_SUCCESS))
        assertEquals(InstallOutcome.Cancelled, outcomeOf(PackageInstaller.STATUS_FAILURE_ABORTED))
        // A storage failure maps to a fixed message, while a generic failure passes
        // EXTRA_STATUS_MESSAGE through unchanged.
        assertEquals(InstallOutcome.Error("sem espaco no aparelho para instalar a atualizacao"), outcomeOf(PackageInstaller.STATUS_FAILURE_STORAGE))
        assertEquals(InstallOutcome.Error("INSTALL_FAILED_X"),
            outcomeOf(PackageInstaller.STATUS_FAILURE) { putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "INSTALL_FAILED_X") })

        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // Pending user action publishes no outcome; instead it starts the confirmation intent
        // carried in EXTRA_INTENT.
        assertNull(outcomeOf(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, confirm) })
        assertEquals(confirm.action, shadowOf(app).nextStartedActivity.action)
    }
}
