/*
 * Abstracts checking runtime permissions and requesting them, with results delivered later through
 * a callback.
 */
package com.evlaza.openmp.core.prefs.permissions

interface PermissionManager {
    fun hasPermission(permission: String): Boolean

    fun requestPermissions(
        permissions: Array<String>,
        callback: (Map<String, Boolean>) -> Unit
    )
}
