/*
 * Provides two preview composables for GameDownloadScreen, each wrapped by
 * composableLambdaInstance into an object field so one lambda instance is created and reused. Each
 * preview passes a fixed GameDownloadState plus two empty callbacks.
 */
package com.evlaza.openmp.core.ui.feature.game_download

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.evlaza.openmp.core.domain.model.GameDownloadUiInfo

internal object ComposableSingletonsGameDownloadScreenKt {
    // Preview: game not installed, both versions installable
    internal val fileTypeSelectionPreview = composableLambdaInstance(-815961666, false) @Composable {
        // The defaults leave isGameInstalled false, and both versions are marked installable, so
        // the preview shows the screen with both choices open.
        GameDownloadScreen(GameDownloadState(isLiteVersionInstallable = true, isFullVersionInstallable = true), {}, {})
    }

    // Preview: download in progress
    internal val downloadInProgressPreview = composableLambdaInstance(-1224998806, false) @Composable {
        // The progress fraction 0.7f and progressPercent 70 are set separately here rather than
        // derived from each other, and the size and speed fields are preformatted text.
        GameDownloadScreen(
            GameDownloadState(
                downloadInfo = GameDownloadUiInfo(
                    fileName = "texdb/samp.img",
                    progressPercent = 70,
                    progress = 0.7f,
                    leftText = "Calculando...",
                    speedText = "4,10 MB/s",
                    downloadedSize = "655,20 MB",
                    totalSize = "936 MB"
                ),
                isInstallingFiles = true
            ), {}, {})
    }
}
