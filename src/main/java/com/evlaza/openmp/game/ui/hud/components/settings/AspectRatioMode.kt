package com.evlaza.openmp.game.ui.hud.components.settings

// Correção de proporção da tela. Os números vão pro nativo:
// 0 Nativa, 1 4:3, 2 5:4, 3 16:10, 4 16:9.
enum class AspectRatioMode(val id: String, val label: String, val description: String, val nativeMode: Int) {
    /**
     * nativeMode matches declaration order, 0 to 4, but the id string is what gets saved and
     * matched.
     */
    NATIVE(
        id = "native",
        label = "Nativa",
        description = "A proporção da tela do aparelho, sem esticar.",
        nativeMode = 0
    ),
    /**
     * Ids use underscores instead of colons, for example "4_3" for the 4:3 label.
     */
    RATIO_4_3(
        id = "4_3",
        label = "4:3",
        description = "Bem esticada: tudo mais largo e a visão mais fechada.",
        nativeMode = 1
    ),
    RATIO_5_4(
        id = "5_4",
        label = "5:4",
        description = "Ainda mais quadrada que a 4:3: estica ao máximo.",
        nativeMode = 2
    ),
    RATIO_16_10(
        id = "16_10",
        label = "16:10",
        description = "Esticada de leve.",
        nativeMode = 3
    ),
    RATIO_16_9(
        id = "16_9",
        label = "16:9",
        description = "Quase a nativa num celular comprido; estica pouco.",
        nativeMode = 4
    );

    companion object {
        // Converte um id salvo de volta pro enum; id desconhecido cai em NATIVE.
        fun fromId(id: String?): AspectRatioMode =
            entries.firstOrNull { it.id == id } ?: NATIVE
    }
}
