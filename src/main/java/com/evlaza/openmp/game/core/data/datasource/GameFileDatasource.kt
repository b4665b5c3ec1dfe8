/*
 * Reads the game's client configuration from a JSON file in the app's external files directory and
 * maps it onto nested serializable data classes. getSettings reads SAMP/clientData.json, decodes
 * the outer SettingsFile wrapper and returns only its client part. Keys the classes do not declare
 * are skipped, and fields with defaults are filled in when absent.
 */
package com.evlaza.openmp.game.core.data.datasource

import android.content.Context
import java.io.File
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class GameFileDatasource(val context: Context) {

    /**
     * getExternalFilesDir(null) can return null when external storage is unavailable, and the !!
     * then throws a NullPointerException while the object is being built.
     */
    private val gameFilesDir: File = context.getExternalFilesDir(null)!!

    fun getSettings(): ClientData {
        // readText decodes the whole file as UTF-8 and throws if the file is missing, so a missing
        // file fails the call rather than giving defaults.
        val json = File(gameFilesDir, "SAMP/clientData.json").readText()
        return jsonParser.decodeFromString<SettingsFile>(json).client
    }

    /**
     * Although it is declared after getSettings, this initialiser runs during construction, so the
     * parser exists before any call.
     */
    private val jsonParser = Json {
        ignoreUnknownKeys = true
    }

    @Serializable
    data class SettingsFile(val client: ClientData)

    @Serializable
    data class ClientData(val server: ServerData, @SerialName("clientData") val settings: ClientSettings)

    @Serializable
    data class ServerData(
        val host: String = "127.0.0.1",
        val port: Int = 7777,
        val password: String = "",
        @SerialName("signed_servers") val signedServers: List<String> = emptyList(),
        @SerialName("signed_servers_sig") val signedServersSig: String = ""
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
}
