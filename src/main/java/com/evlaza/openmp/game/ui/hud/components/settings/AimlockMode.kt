package com.evlaza.openmp.game.ui.hud.components.settings

// Modo de aimlock. O valor nativo é um número de 0 a 3; no menu o jogador escolhe o LABEL
// e a gente manda o número. LAUNCHER (-1) usa o que o usuário marcou no launcher.
enum class AimlockMode(val id: String, val label: String, val description: String, val nativePref: Int) {
    /**
     * -1 lies outside the native 0 to 3 range and marks deferring to the launcher's choice.
     */
    LAUNCHER(
        id = "launcher",
        label = "Do launcher",
        description = "Usa o que voce marcou nas opcoes do launcher.",
        nativePref = -1
    ),

    OFF(
        id = "off",
        label = "Desligado",
        description = "Mira livre, sem travar em ninguem.",
        nativePref = 0
    ),

    PLAYERS(
        id = "players",
        label = "So players",
        description = "Trava so em jogador de verdade. NPC fica na mira livre.",
        nativePref = 1
    ),

    NPCS(
        id = "npcs",
        label = "So NPCs",
        description = "Trava so em NPC. Jogador de verdade fica na mira livre.",
        nativePref = 2
    ),

    BOTH(
        id = "both",
        label = "Players e NPCs",
        description = "Trava nos dois.",
        nativePref = 3
    );

    companion object {
        // Converte um id salvo de volta pro enum; id desconhecido cai em LAUNCHER.
        fun fromId(id: String?): AimlockMode =
            entries.firstOrNull { it.id == id } ?: LAUNCHER
    }
}
