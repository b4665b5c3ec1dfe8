package com.evlaza.openmp.game.ui.hud.components.loading

/** Etapa curta de carregamento. */
enum class LoadingStep(val label: String) {
    /**
     * The label is the on-screen text, with accents, while the constant name stays ASCII.
     */
    CLIENTE("CLIENTE"),
    CONEXAO("CONEXÃO"),
    MUNDO("MUNDO"),
}
