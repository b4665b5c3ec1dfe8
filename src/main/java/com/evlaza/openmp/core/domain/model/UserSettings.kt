package com.evlaza.openmp.core.domain.model

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

data class UserSettings(
    val nickname: String = "",

    val maxChatMessages: Int = 5,
    val chatFontSize: Int = 5,
    val showFps: Boolean = false,
    val aimlockMode: Int = 3,
    val enableVoiceChat: Boolean = false,
    val isFullscreen: Boolean = true,
    val useSystemKeyboard: Boolean = true, // Default to system keyboard

    val showTimestampInChat: Boolean = true,
    val showChatKill: Boolean = true,
    val fastConnect: Boolean = true,
    val useNewInterface: Boolean = false,

    // Scripts / mods nativos
    val enableCleoScripts: Boolean = false,
    val enableAmlScripts: Boolean = false,
    val enableMonetScripts: Boolean = false,
    val enableModLoader: Boolean = false,
    val allowModifyFiles: Boolean = false, // Permite mods escrever/trocar arquivos

    // Fixes JPatch ativos, guardados como lista de IDs separados por virgula.
    val jpatchEnabled: String = "",

    // ID do servidor selecionado.
    val selectedServerId: Int = 0
) {
    /** IDs dos fixes JPatch marcados, vindos da string no formato "id1,id2,...". */
    val jpatchKeys: Set<String>
        get() = jpatchEnabled.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    /** true quando todos os fixes de [JPatch.correcoes] estao marcados. */
    val jpatchFixesOn: Boolean
        get() = jpatchKeys.containsAll(JPatch.correcoes)

    /**
     * Turning fixes on writes every ID from JPatch.correcoes, and turning them off clears the
     * whole string, including IDs not in that list. Since jpatchFixesOn uses containsAll, extra
     * IDs do not make it false.
     */
    fun withJPatchFixes(enabled: Boolean): UserSettings =
        copy(jpatchEnabled = if (enabled) JPatch.correcoes.joinToString(",") else "")

    companion object {
        // Values and labels pair up by index, so both lists must keep the same order and length.
        // The aimlockMode default of 3 selects "Players e NPCs".
        val aimlockValues: PersistentList<String> = persistentListOf("0", "1", "2", "3")
        val aimlockLabels: PersistentList<String> = persistentListOf("Desligado", "So players", "So NPCs", "Players e NPCs")
        val fontSizeOptions: PersistentList<String> = persistentListOf("5", "6", "7", "12")
        val maxMessagesOptions: PersistentList<String> = persistentListOf("6", "8", "10", "15")
    }

    object JPatch {
        /**
         * IDs must not contain commas or surrounding spaces, because jpatchKeys splits the stored
         * string on commas and trims each part.
         */
        val correcoes: List<String> = listOf(
            "FixColorPicker",
            "CarColsDat_FixWrongValue",
            "FixVehiclesSpeedHighFPS",
            "FixVehicleTurningHighFPS",
            "UnstuckHeliCamera",
            "InverseSwimmingDivingControl",
        )
    }
}
