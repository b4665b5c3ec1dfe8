package com.evlaza.openmp.game.ui.hud.components.settings

/**
 * Modo de exibição do contador de FPS. Em "Do launcher" vale a preferência do
 * launcher; os outros modos a sobrescrevem.
 */
enum class FpsCounterMode(val id: String, val label: String, val description: String, val nativePref: Int) {
    /**
     * A nativePref of -1 means no override, while ON and OFF force 1 and 0.
     */
    LAUNCHER(
        id = "launcher",
        label = "Do launcher",
        description = "Usa o que você marcou nas opções do launcher.",
        nativePref = -1,
    ),
    ON(
        id = "on",
        label = "Mostrar",
        description = "Sempre visível, mesmo se o launcher estiver desligado.",
        nativePref = 1,
    ),
    OFF(
        id = "off",
        label = "Esconder",
        description = "Some com o contador, mesmo se o launcher estiver ligado.",
        nativePref = 0,
    ),
    ;

    companion object {
        /**
         * A null or unmatched id falls back to LAUNCHER instead of throwing.
         */
        fun fromId(id: String?): FpsCounterMode = entries.firstOrNull { it.id == id } ?: LAUNCHER
    }
}
