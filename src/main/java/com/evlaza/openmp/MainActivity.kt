/*
 * Hosts the Compose UI in one activity kept in immersive mode and runs startup housekeeping.
 * onCreate enables immersive mode before super.onCreate, requests the notification and microphone
 * permissions not yet granted, hands the external files directory to the integrity checker, starts
 * the crash report upload in the lifecycle scope and finally sets the content. Permission results
 * are only logged, so nothing reacts to a denial.
 */
package com.evlaza.openmp

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.evlaza.openmp.core.data.service.CrashReportUploader
import com.evlaza.openmp.core.data.service.GameIntegrityChecker
import com.evlaza.openmp.utils.enableImmersiveMode
import com.evlaza.openmp.utils.restoreImmersiveMode
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : ComponentActivity() {
    private val crashReportUploader: CrashReportUploader by inject()
    private val integrityChecker: GameIntegrityChecker by inject()

    /**
     * Registered in a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires.
     */
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            handlePermissionResults(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.enableImmersiveMode()
        super.onCreate(savedInstanceState)

        requestRequiredPermissions()
        // Record whether the previous launch died, then upload any pending
        // crash report in the background.
        integrityChecker.lembrarSeAAberturaAnteriorMorreu(getExternalFilesDir(null))
        sendPendingCrashReport()
        setContent { CLRolePlayApp() }
    }

    private fun sendPendingCrashReport() {
        lifecycleScope.launch {
            // runCatching keeps an upload failure from crashing the activity; the exception is
            // dropped without logging.
            runCatching { crashReportUploader.uploadPendingReport() }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Focus comes back after dialogs such as the permission prompt, so immersive mode is
            // reapplied each time.
            window.restoreImmersiveMode()
        }
    }

    private fun requestRequiredPermissions() {
        val allPermissions =
            listOf(
                Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.RECORD_AUDIO,
            )

        val permissionsToRequest =
            allPermissions
                .filter { permission ->
                    ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                }.toTypedArray()

        // If both permissions are already granted, the array is empty and no prompt appears.
        if (permissionsToRequest.isNotEmpty()) {
            permissionsLauncher.launch(permissionsToRequest)
        }
    }

    private fun handlePermissionResults(result: Map<String, Boolean>) {
        result.forEach { (permission, granted) ->
            Log.d(
                "PermissionResult",
                "$permission -> ${if (granted) "GRANTED" else "DENIED"}",
            )
        }
    }
}
