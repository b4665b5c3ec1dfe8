/*
 * Checks and requests Android runtime permissions through a MainActivity. Checks read the current
 * grant state, and requests run the multiple-permissions contract through the activity's result
 * registry, passing its permission-to-granted map to the caller.
 */
package com.evlaza.openmp.core.prefs.permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.evlaza.openmp.MainActivity

class PermissionManagerImpl(
    private val activity: MainActivity
): PermissionManager {

    private var launcher: ActivityResultLauncher<Array<String>>

    private var onResultCallback: ((Map<String, Boolean>) -> Unit)? = null

    init {
        // registerForActivityResult throws unless it is called before the activity reaches
        // STARTED, so this class must be constructed early.
        launcher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            onResultCallback?.invoke(result)
        }
    }

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestPermissions(
        permissions: Array<String>,
        callback: (Map<String, Boolean>) -> Unit
    ) {
        // Registering on the registry without a lifecycle owner works in any activity state,
        // unlike registerForActivityResult.
        activity.activityResultRegistry.register(
            "permissionsRequest",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            callback(result)
        }.launch(permissions)
    }
}
