/*
 * Groups the game's install checks, GPU compatibility check and log sharing. Installation is
 * detected by one marker file under the app's external files directory, and installability by
 * comparing free space with the GameFileType requirements. Logs are shared from the logcat folder
 * through a FileProvider chooser.
 */
package com.evlaza.openmp.core.data.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.GameFile
import com.evlaza.openmp.core.domain.model.GameFileType
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object GameFileUtils {

    /**
     * Verifica si el juego está instalado
     */
    fun isGameInstalled(context: Context): Boolean {
        return File(context.getExternalFilesDir(null), "texdb/samp.img").exists()
    }

    /**
     * Verifica si el archivo puede ser instalado
     */
    fun isLiteVersionInstallable(): Boolean {
        return StorageUtils.hasSpaceAvailableToInstall(GameFileType.LITE.spaceRequired)
    }

    /**
     * Verifica si el archivo puede ser instalado
     */
    fun isFullVersionInstallable(): Boolean {
        return StorageUtils.hasSpaceAvailableToInstall(GameFileType.FULL.spaceRequired)
    }

    /**
     * Files marked all skip detection. Otherwise the callback-based GPU probe is bridged into a
     * suspension, and an undetected GPU (null) counts as compatible rather than blocking.
     */
    suspend fun GameFile.gpuIsCompatible(context: Context): Boolean {
        if (gpu == "all") {
            return true
        }
        return suspendCoroutine { continuation ->
            GPUUtils.getGpuType(context) { gpuType ->
                continuation.resume(gpuType == null || gpuType.ext == gpu)
            }
        }
    }

    fun getLogFiles(context: Context): List<File> {
        // listFiles returns null if the folder is missing or unreadable, and that case becomes an
        // empty list.
        return File(context.getExternalFilesDir(null), "logcat").listFiles()?.toList() ?: emptyList()
    }

    fun shareLogFiles(context: Context) {
        val files = getLogFiles(context)
        if (files.isEmpty()) {
            return
        }
        val fileUris = files.map { file ->
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file,
            )
        }
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.type = "text/plain"
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(fileUris))
        // The read grant lets the receiving app open the content URIs; NEW_TASK is needed when
        // context is not an Activity.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.feature_ajustes_compartir_registros_via)
            )
        )
    }
}
