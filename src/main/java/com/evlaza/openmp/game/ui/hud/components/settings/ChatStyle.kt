package com.evlaza.openmp.game.ui.hud.components.settings

// Estilo visual das mensagens do chat do jogo, guardado por id estável.
enum class ChatStyle(val id: String, val label: String, val description: String) {
    MODERN(
        id = "modern",
        label = "Moderno",
        description = "Fundo azul em degradê e barra lateral na cor da mensagem."
    ),
    CLASSIC(
        id = "classic",
        label = "Clássico (SA-MP)",
        description = "Só o texto na cor que o servidor mandou, sem realces."
    );

    companion object {
        // Converte um id salvo de volta pro enum; id desconhecido cai em CLASSIC.
        fun fromId(id: String?): ChatStyle =
            entries.firstOrNull { it.id == id } ?: CLASSIC
    }
}
