/*
 * Declares one suspending download call that yields a Flow of Result-wrapped GameDownloadInfo for
 * a chosen GameFileType.
 */
package com.evlaza.openmp.core.domain.repository

import com.evlaza.openmp.core.domain.model.GameDownloadInfo
import com.evlaza.openmp.core.domain.model.GameFileType

import kotlinx.coroutines.flow.Flow

interface GameFileRepository {
    suspend fun downloadGameFiles(gameFileType: GameFileType): Flow<Result<GameDownloadInfo>>
}
