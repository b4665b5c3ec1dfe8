/*
 * Contract for loading game file descriptions of the requested file type through one suspending
 * call.
 */
package com.evlaza.openmp.core.data.remote.api

import com.evlaza.openmp.core.data.model.GameFileDto
import com.evlaza.openmp.core.domain.model.GameFileType

interface FileApi {
    suspend fun getGameFiles(gameFileType: GameFileType): List<GameFileDto>
}
