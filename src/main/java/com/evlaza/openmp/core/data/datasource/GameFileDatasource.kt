/*
 * Manages game files under the app's external files directory and writes the game's client
 * configuration there. isFileDownloaded compares a file's presence and byte length with the
 * expected size, and isAvailableToDownload adds a GPU compatibility check from GameFileUtils.
 * createFile clears the way for a download and returns a File or null. saveSettings maps Server
 * and UserSettings into serializable classes, writes them as pretty-printed JSON to
 * SAMP/clientData.json, then copies the script-loader flags into shared preferences.
 */
package com.evlaza.openmp.core.data.datasource

import android.content.Context
import com.evlaza.openmp.core.data.model.GameFileDto
import com.evlaza.openmp.core.data.utils.GameFileUtils
import com.evlaza.openmp.core.domain.model.GameFile
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File

class GameFileDatasource(val context: Context) {
    /**
     * getExternalFilesDir returns null when shared storage is unavailable, so constructing this
     * class throws in that case.
     */
    private val gameFilesDir = context.getExternalFilesDir(null)!!

    fun isFileDownloaded(gameFile: GameFile): Boolean {
        val file = File(gameFilesDir, gameFile.path)
        // A partial file fails the length check, e.g. an expected size of 1024 with 512 bytes on
        // disk returns false.
        return file.exists() && file.length() == gameFile.size.toLong()
    }

    suspend fun isAvailableToDownload(file: GameFile): Boolean =
        with(GameFileUtils) { file.gpuIsCompatible(context) } && !isFileDownloaded(file)

    fun deleteGameFiles() {
        // This removes the root directory itself, including SAMP/clientData.json written by
        // saveSettings.
        gameFilesDir.deleteRecursively()
    }

    /**
     * Only prepares the path and never creates the file, leaving the write to the caller. It
     * returns null if parent directories can't be made, an old file or its temp sibling can't be
     * deleted, the parent isn't writable, or any exception occurs.
     */
    suspend fun createFile(gameFile: GameFileDto): File? {
        return withContext(Dispatchers.IO) {
            try {
                val file = File(gameFilesDir, gameFile.path)
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    if (!parentFile.mkdirs()) return@withContext null
                }
                if (file.exists()) {
                    if (!file.delete()) return@withContext null
                }
                // The temp sibling adds a ".temp" suffix, e.g. "data.img" becomes "data.img.temp".
                // A leftover one is removed so the download starts from an empty state.
                val tempFile = File(file.parentFile, "${file.name}.temp")
                if (tempFile.exists() && !tempFile.delete()) return@withContext null
                parentFile?.let {
                    if (!it.canWrite()) return@withContext null
                }
                file
            } catch (e: Exception) {
                null
            }
        }
    }

    fun saveSettings(server: Server, userSettings: UserSettings) {
        // A null password or signature becomes an empty string, and a null signed list becomes an
        // empty list.
        val serverSettings = ServerData(
            host = server.address.ip,
            port = server.address.port,
            password = server.address.password ?: "",
            signedServers = server.signedList?.entries ?: emptyList(),
            signedServersSig = server.signedList?.signature ?: ""
        )
        // The font size is scaled by 3, so a chatFontSize of 10 is written as 30.0. Version
        // numbers, fps limit and chat position and size are not passed, so their defaults are
        // written.
        val clientSettings = ClientSettings(
            nickName = userSettings.nickname,
            newInterface = userSettings.useNewInterface,
            systemKeyboard = userSettings.useSystemKeyboard,
            timestamp = userSettings.showTimestampInChat,
            fastConnect = userSettings.fastConnect,
            voiceChat = userSettings.enableVoiceChat,
            displayFps = userSettings.showFps,
            aimlockMode = userSettings.aimlockMode,
            cleoScripts = userSettings.enableCleoScripts,
            amlScripts = userSettings.enableAmlScripts,
            monetScripts = userSettings.enableMonetScripts,
            modLoader = userSettings.enableModLoader,
            modifyFiles = userSettings.allowModifyFiles,
            chatKill = userSettings.showChatKill,
            chatStrings = userSettings.maxChatMessages,
            fontSize = userSettings.chatFontSize * 3f,
            fullscreen = userSettings.isFullscreen
        )
        val settings = ClientData(serverSettings, clientSettings)
        val settingsFile = SettingsFile(settings)
        // encodeDefaults makes the defaulted fields appear in the JSON rather than being omitted.
        val json = Json {
            prettyPrint = true
            encodeDefaults = true
        }
        val content = json.encodeToString(SettingsFile.serializer(), settingsFile)
        // writeText replaces the whole file, so earlier contents are never merged.
        val clientDataFile = File(gameFilesDir, "SAMP/clientData.json")
        if (!clientDataFile.exists()) {
            clientDataFile.createNewFile()
        }
        clientDataFile.writeText(content)

        // Guardar settings en samp_settings
        saveScriptLoaderPreferences(userSettings)
    }

    /**
     * apply() commits the edit asynchronously, so the values may not be on disk when this returns.
     */
    private fun saveScriptLoaderPreferences(userSettings: UserSettings) {
        context.getSharedPreferences(SAMP_SETTINGS_PREFS, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("cleo_scripts", userSettings.enableCleoScripts)
            .putBoolean("aml_scripts", userSettings.enableAmlScripts)
            .putBoolean("monet_scripts", userSettings.enableMonetScripts)
            .putBoolean("fullscreen", userSettings.isFullscreen)
            .putString("jpatch_ligados", userSettings.jpatchEnabled)
            .apply()
    }

    /**
     * Serialized as an object with keys "server" and "clientData".
     */
    @Serializable
    data class ClientData(
        val server: ServerData,
        @SerialName("clientData")
        val settings: ClientSettings
    )

    @Serializable
    data class ClientSettings(
        @SerialName("nick_name") val nickName: String,
        @SerialName("samp_version") val sampVersion: Int = 0,
        @SerialName("game_version") val gameVersion: Int = 0,
        @SerialName("new_interface") val newInterface: Boolean = false,
        @SerialName("system_keyboard") val systemKeyboard: Boolean,
        val timestamp: Boolean,
        val fullscreen: Boolean,
        @SerialName("fast_connect") val fastConnect: Boolean,
        @SerialName("voice_chat") val voiceChat: Boolean,
        @SerialName("display_fps") val displayFps: Boolean,
        @SerialName("aimlock_mode") val aimlockMode: Int = 3,
        @SerialName("cleo_scripts") val cleoScripts: Boolean = false,
        @SerialName("aml_scripts") val amlScripts: Boolean = false,
        @SerialName("monet_scripts") val monetScripts: Boolean = false,
        @SerialName("modloader") val modLoader: Boolean = false,
        @SerialName("modify_files") val modifyFiles: Boolean = false,
        @SerialName("chat_kill") val chatKill: Boolean = true,
        @SerialName("fps_limit") val fpsLimit: Int = 60,
        @SerialName("chat_strings") val chatStrings: Int,
        @SerialName("font_size") val fontSize: Float,
        @SerialName("chat_posx") val chatPosX: Int = 110,
        @SerialName("chat_posy") val chatPosY: Int = 20,
        @SerialName("chat_sizex") val chatSizeX: Int = 400,
        @SerialName("chat_sizey") val chatSizeY: Int = 150
    )

    /**
     * saveSettings passes every field, so these defaults apply only when ServerData is built
     * elsewhere without arguments.
     */
    @Serializable
    data class ServerData(
        val host: String = "127.0.0.1",
        val port: Int = 7777,
        val password: String = "",
        @SerialName("signed_servers")
        val signedServers: List<String> = emptyList(),
        @SerialName("signed_servers_sig")
        val signedServersSig: String = ""
    )

    /**
     * Wraps everything under a top-level "client" key, giving
     * {"client":{"server":{...},"clientData":{...}}}.
     */
    @Serializable
    data class SettingsFile(
        @SerialName("client")
        val client: ClientData
    )

    companion object {
        private const val SAMP_SETTINGS_PREFS = "samp_settings"
    }
}
