/*
 * Holds one immutable snapshot of what the game download screen displays; an instance built with
 * no arguments means nothing installed, nothing installing, no repairs pending and no error.
 */
package com.evlaza.openmp.core.ui.feature.game_download

import com.evlaza.openmp.core.data.service.BrokenGameFile
import com.evlaza.openmp.core.domain.model.GameDownloadUiInfo

/**
 * A null errorMessage means no error.
 */
data class GameDownloadState(
    val isGameInstalled: Boolean = false,
    val isInstallingFiles: Boolean = false,
    val isLiteVersionInstallable: Boolean = false,
    val isFullVersionInstallable: Boolean = false,
    val necessarySpace: Long = 0,
    val filesToRepair: List<BrokenGameFile> = emptyList(),
    val downloadInfo: GameDownloadUiInfo = GameDownloadUiInfo(),
    val errorMessage: String? = null
)
