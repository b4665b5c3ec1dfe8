package com.evlaza.openmp.game.ui.hud.components.loading

/** Status resolvido pra mostrar na tela de carregamento. */
data class LoadingStatus(
    val step: LoadingStep = LoadingStep.CLIENTE,
    // Servidor não respondeu e o cliente está tentando de novo.
    val retrying: Boolean = false,
    // host:porta do servidor, lido do chat.
    val host: String? = null,
) {
    /** Título da tela, em caixa alta; vira a fase atual conforme a conexão progride. */
    val headline: String
        get() = when {
            // Retrying is checked first, so it overrides the step's own headline.
            retrying -> "SERVIDOR NÃO RESPONDEU. TENTANDO DE NOVO"
            step == LoadingStep.CLIENTE -> "INICIANDO O CLIENTE"
            step == LoadingStep.CONEXAO -> "CONECTANDO AO SERVIDOR"
            else -> "CARREGANDO O MUNDO"
        }
}
