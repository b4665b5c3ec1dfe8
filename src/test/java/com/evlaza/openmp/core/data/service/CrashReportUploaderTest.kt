/*
 * Tests for CrashReportUploader, which posts crash_last.txt from external files to
 * CRASH_REPORT_URL as JSON, signed in an x-cl-signature header. It deletes the file once the
 * server has taken it or will never take it. The URL is a system property pointed at
 * StandInHttpServer before each test and cleared after. postStatus sets what the server answers to
 * POSTs, and uploadKeeps runs one upload with the shared testHttpClient.
 */
package com.evlaza.openmp.core.data.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInHttpServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportUploaderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInHttpServer(app.cacheDir)
    private val report = File(app.getExternalFilesDir(null), "crash_last.txt")

    @Before fun pointAtServer() { System.setProperty("CRASH_REPORT_URL", "${server.baseUrl}/crash-report.php") }

    @After fun stop() { server.close(); System.clearProperty("CRASH_REPORT_URL") }

    /** Runs the upload with the stand-in answering [status]; true when the report is still on disk. */
    private fun uploadKeeps(status: Int): Boolean {
        server.postStatus = status
        runBlocking { CrashReportUploader(app, testHttpClient()).uploadPendingReport() }
        return report.exists()
    }

    @Test
    fun postsTheSignedReportWithTheLogTailAndDeletesItOnSuccess() {
        report.writeText("java.lang.IllegalStateException: boom")
        // The log tail is read from logcat/client.log, which must exist before the upload.
        File(app.getExternalFilesDir(null), "logcat/client.log").apply { parentFile!!.mkdirs() }
            .writeText("first\nsaveBytesToMap 12\nlast")

        assertFalse(uploadKeeps(200))

        // Exactly one POST is sent for one report.
        val post = server.requests.single()
        val body = String(post.body)
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec("CRASH_REPORT_HMAC_KEY_PLACEHOLDER".toByteArray(), "HmacSHA256"))
        // The signature is the lower-case hex HMAC-SHA256 of the exact body bytes, keyed with the
        // string shown.
        assertEquals(mac.doFinal(post.body).joinToString("") { "%02x".format(it) }, post.headers["x-cl-signature"])
        assertEquals("application/json", post.headers["content-type"])
        val json = Json.parseToJsonElement(body).jsonObject
        assertEquals("com.evlaza.openmp", json["app"]!!.jsonPrimitive.content)
        // versionCode is sent as a JSON string, not a number.
        assertEquals("10018000", json["versionCode"]!!.jsonPrimitive.content)
        assertEquals("java.lang.IllegalStateException: boom", json["report"]!!.jsonPrimitive.content)
        // The saveBytesToMap line is dropped from the log, and the lines around it are kept in
        // order.
        assertEquals("first\nlast", json["log"]!!.jsonPrimitive.content)
    }

    @Test
    fun keepsTheReportForTheNextLaunchOnlyWhenTheServerMayTakeItLater() {
        assertFalse(uploadKeeps(200))
        // With no report on disk, no POST is made at all.
        assertTrue("nothing to send, nothing posted", server.requests.isEmpty())

        report.writeText("old")
        // The file is backdated by 8 days of milliseconds.
        report.setLastModified(System.currentTimeMillis() - 8 * 86_400_000L)
        assertFalse(uploadKeeps(500))
        // A report older than 7 days is deleted without a POST, even though the server would
        // answer 500.
        assertTrue("a report older than 7 days is dropped unsent", server.requests.isEmpty())

        report.writeText("crash")
        // A 500 keeps the report for the next launch.
        assertTrue(uploadKeeps(500))
        // A 422 deletes it, so a rejection of the content is not retried.
        assertFalse(uploadKeeps(422))

        report.writeText("crash")
        // Port 1 on loopback gets no HTTP answer, so the connection fails whatever postStatus
        // says.
        System.setProperty("CRASH_REPORT_URL", "http://127.0.0.1:1/crash-report.php")
        assertTrue("no answer at all keeps it", uploadKeeps(200))
    }
}
