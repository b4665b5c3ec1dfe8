/*
 * Converts the repository's download progress flow for one game file type into display-ready
 * values. Success items are mapped, and failures pass through unchanged via Result.map.
 */
package com.evlaza.openmp.core.domain.usecase

import com.evlaza.openmp.core.domain.model.GameDownloadUiInfo
import com.evlaza.openmp.core.domain.model.GameFileType
import com.evlaza.openmp.core.domain.repository.GameFileRepository
import com.evlaza.openmp.core.domain.utils.TimeUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DownloadGameFilesUseCase(
    private val repository: GameFileRepository
) {
    suspend operator fun invoke(gameFileType: GameFileType): Flow<Result<GameDownloadUiInfo>> {
        return repository.downloadGameFiles(gameFileType).map { dataResult ->
            dataResult.map {
                // Progress shows 100 only once it reaches 1F. Below that it is truncated and
                // capped at 99, so 0.995 gives 99 and negative progress gives 0.
                val progressPercent = if (it.progress >= 1F) {
                    100
                } else {
                    (it.progress * 100).toInt().coerceIn(0, 99)
                }
                // Negative byte counts are clamped to 0 before formatting, and the time-left text
                // uses the capped percent.
                GameDownloadUiInfo(
                    fileName = it.currentFileName,
                    progressPercent = progressPercent,
                    progress = it.progress,
                    leftText = TimeUtils.getTimeLeftText(it.speedInBPerMs, progressPercent, it.totalBytes.coerceAtLeast(0)),
                    speedText = TimeUtils.getSpeedText(it.speedInBPerMs),
                    downloadedSize = TimeUtils.getTotalLengthText(it.downloadedBytes.coerceAtLeast(0)),
                    totalSize = TimeUtils.getTotalLengthText(it.totalBytes.coerceAtLeast(0))
                )
            }
        }
    }
}
