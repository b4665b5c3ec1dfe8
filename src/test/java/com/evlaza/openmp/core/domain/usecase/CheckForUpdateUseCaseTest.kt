/*
 * Tests for CheckForUpdateUseCase, which reads a manifest from UPDATE_MANIFEST_URL through
 * UpdateApiImpl and returns Available, UpToDate or Failed. It consults UpdateStateStore for
 * skipped and postponed versions. manifest rewrites update.json, which StandInHttpServer serves
 * from the cache dir. run(forced) calls the use case, where forced is a check asked for from
 * Settings, not one made at launch. The store keeps its state within a test, so order matters in
 * the last test.
 */
package com.evlaza.openmp.core.domain.usecase

import android.app.Application
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.remote.api.impl.UpdateApiImpl
import com.evlaza.openmp.core.data.repository.UpdateStateStore
import com.evlaza.openmp.core.data.service.testHttpClient
import com.evlaza.openmp.core.domain.model.UpdateCheck
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInHttpServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckForUpdateUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val www = File(app.cacheDir, "www").apply { mkdirs() }
    private val server = StandInHttpServer(www)
    private val store = UpdateStateStore(app)
    private val check = CheckForUpdateUseCase(UpdateApiImpl(testHttpClient()), store)

    @Before fun pointAtServer() { System.setProperty("UPDATE_MANIFEST_URL", "${server.baseUrl}/update.json") }

    @After fun stop() { server.close(); System.clearProperty("UPDATE_MANIFEST_URL") }

    private fun manifest(fields: String = "", variants: String = """{"abi":"universal","url":"u","sha256":"AB"}""", versionCode: Long = 10018001) =
        File(www, "update.json").writeText("""{"versionCode":$versionCode,"versionName":"1.0.19","extra":1,$fields "variants":[$variants]}""")

    private fun run(forced: Boolean = false) = runBlocking { check(forced) }

    @Test
    fun offersTheDevicesOwnVariantOverTheUniversalOne() {
        // This is the device's first supported ABI under Robolectric.
        val abi = Build.SUPPORTED_ABIS.first()
        // The device's variant comes after the universal one in the list, yet it is the one
        // chosen.
        manifest(""""changelog":["a"],""", """{"abi":"universal","url":"u","sha256":"AB"},{"abi":"$abi","url":"d","sha256":"CD","sizeBytes":5}""")

        val update = (run() as UpdateCheck.Available).update

        // The sha256 CD comes back lower-cased as cd, and sizeBytes comes from the chosen variant.
        // required is false because no minSupportedVersionCode is given.
        assertEquals(listOf(10018001L, "1.0.19", "d", "cd", abi, 5L, false, listOf("a")),
            listOf(update.versionCode, update.versionName, update.url, update.sha256, update.abi, update.sizeBytes, update.required, update.changelog))
    }

    @Test
    fun newerSchemaSameVersionOrHigherMinSdkAreUpToDate() {
        // A newer schema is treated as up to date even when the check is forced.
        manifest(""""schema":2,""")
        assertEquals(UpdateCheck.UpToDate, run(forced = true))
        // A minSdk above the device's SDK is also up to date.
        manifest(""""minSdk":99,""")
        assertEquals(UpdateCheck.UpToDate, run(forced = true))
        // A manifest at 10018000, the same version as the app, offers nothing.
        manifest(versionCode = 10018000)
        assertEquals(UpdateCheck.UpToDate, run(forced = true))
    }

    @Test
    fun anUnreadableManifestOrNoUsableVariantFails() {
        // No update.json is written yet, so the fetch fails and the result is Failed.
        assertTrue(run() is UpdateCheck.Failed)
        // The only variant is for an ABI the device lacks, so there is nothing to offer.
        manifest(variants = """{"abi":"mips","url":"u","sha256":"AB"}""")
        assertTrue(run() is UpdateCheck.Failed)
        // An empty sha256 makes the universal variant unusable.
        manifest(variants = """{"abi":"universal","url":"u","sha256":""}""")
        assertTrue(run() is UpdateCheck.Failed)
    }

    @Test
    fun skipPostponeAndRolloutHoldBackOnlyOptionalUpdatesOnLaunch() {
        manifest(""""rolloutPercent":0,""")
        // rolloutPercent 0 hides the update at launch, but a forced check still shows it.
        assertEquals(UpdateCheck.UpToDate, run())
        assertTrue("asked from Settings", run(forced = true) is UpdateCheck.Available)

        manifest()
        // Once version 10018001 is skipped, it stays hidden at launch.
        runBlocking { store.skipVersion(10018001) }
        assertEquals(UpdateCheck.UpToDate, run())
        manifest(""""minSupportedVersionCode":10018001,""")
        // minSupportedVersionCode at 10018001 makes the update required, which overrides the skip.
        assertTrue((run() as UpdateCheck.Available).update.required)

        manifest(versionCode = 10018002)
        // Version 10018002 is newer than the skipped one, so it shows.
        assertTrue("a newer version than the skipped one shows", run() is UpdateCheck.Available)
        runBlocking { store.postpone() }
        // postpone then hides it at launch.
        assertEquals(UpdateCheck.UpToDate, run())
    }
}
