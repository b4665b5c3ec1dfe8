/*
 * Produces the download list for a game package type: it fetches the manifest for that type and
 * the SA-MP manifest from the launcher API, adds a bundled font entry, removes entries sharing a
 * path and rewrites every url to point at the launcher's file endpoint.
 */
package com.evlaza.openmp.core.data.remote.api.impl

import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.core.data.model.GameFileDto
import com.evlaza.openmp.core.data.model.GameFileResponse
import com.evlaza.openmp.core.data.remote.api.FileApi
import com.evlaza.openmp.core.domain.model.GameFileType
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

class FileApiImpl(private val httpClient: HttpClient) : FileApi {
    override suspend fun getGameFiles(gameFileType: GameFileType): List<GameFileDto> {
        val typeUrl = when (gameFileType) {
            GameFileType.LITE -> "${BuildConfig.launcherApiUrl()}/app/api/game-files/lite.json"
            GameFileType.FULL -> "${BuildConfig.launcherApiUrl()}/app/api/game-files/full.json"
        }
        // The two requests run one after the other and nothing is caught, so a failed fetch or
        // parse reaches the caller.
        val typeResponse = httpClient.get(typeUrl).body<GameFileResponse>()
        val sampResponse = httpClient.get("${BuildConfig.launcherApiUrl()}/app/api/game-files/samp.json").body<GameFileResponse>()
        // The font file is appended to the type-specific list before merging with the SA-MP list
        val responses = listOf(
            typeResponse.copy(typeResponse.files + officialSampFontFile),
            sampResponse,
        )
        // distinctBy keeps the first entry per path, so type-specific entries and the font win
        // over samp.json duplicates; the font's hard-coded url is also replaced here.
        return responses
            .flatMap { it.files }
            .distinctBy { it.path }
            .map { file -> file.copy(url = downloadUrlFor(file.path)) }
    }

    private fun downloadUrlFor(path: String): String {
        // An entry listed as stream.ini is downloaded from .../app/game-files/stream.dat, while
        // other paths such as fonts/x.ttf map to themselves.
        val filePath = if (path == "stream.ini") "stream.dat" else path
        return "${BuildConfig.launcherApiUrl()}/app/game-files/$filePath"
    }

    private val officialSampFontFile = GameFileDto(
        name = "sampaux3.ttf",
        size = "7376",
        path = "fonts/sampaux3.ttf",
        url = "https://launcher.example/app/game-files/fonts/sampaux3.ttf",
    )
}
