package com.evlaza.openmp.game.ui.hud.components.loading

import com.evlaza.openmp.game.core.domain.model.PlayerAuthState
import com.evlaza.openmp.game.ui.hud.components.chat.Message
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

// Códigos de cor inline no texto do SAMP (são lixo pra nós aqui).
private val COLOR_CODE_REGEX = Regex("""\{[0-9a-fA-F]{6}\}""")

/** Remove códigos de cor do SAMP e espaços das pontas. */
fun String.stripGameColors(): String = replace(COLOR_CODE_REGEX, "").trim()

// Padrão "host:porta" (ex.: servidor.example:7777).
private val HOST_REGEX = Regex("""[A-Za-z0-9.\-]+:\d{2,5}""")

// Marcas (já sem cor) das fases de conexão no chat do cliente.
private val MARK_SAMP_STARTED = "SA-MP 0.3.7 Started".stripGameColors()
/**
 * Markers are stripped the same way as chat text, so comparisons hold even if a marker ever
 * carries color codes.
 */
private val MARK_CONNECTING = "Connecting to".stripGameColors()
private val MARK_CONNECTED = "Connected to".stripGameColors()
private val MARK_RETRY = "The server didn't respond. Retrying..".stripGameColors()

/**
 * Lê o status em tempo real do chat, varrendo de trás pra frente. Captura a fase atual
 * e o host do servidor ao mesmo tempo. Sem log de conexão, em autenticação fica na etapa
 * de conexão; fora disso, no estágio do cliente (neutro).
 */
fun buildLoadingStatus(authState: PlayerAuthState, messages: List<Message>): LoadingStatus {
    var status: LoadingStatus? = null
    var host: String? = null
    // Newest to oldest, so the latest phase line wins; a "Retrying.." after "Connecting to" shows
    // the retry.
    for (index in messages.indices.reversed()) {
        val text = messages[index].text.stripGameColors()
        if (host == null &&
            (text.startsWith(MARK_CONNECTING) || text.startsWith(MARK_CONNECTED))
        ) {
            // A connect line without a host:port match leaves host null, so an older connect line
            // can still supply it.
            host = HOST_REGEX.find(text)?.value
        }
        // The step is fixed by the newest marker line; older markers never override it.
        if (status == null) {
            status = when {
                text.startsWith(MARK_CONNECTED) -> LoadingStatus(LoadingStep.MUNDO)
                text.startsWith(MARK_RETRY) ->
                    LoadingStatus(LoadingStep.CONEXAO, retrying = true)
                text.startsWith(MARK_CONNECTING) -> LoadingStatus(LoadingStep.CONEXAO)
                text.startsWith(MARK_SAMP_STARTED) -> LoadingStatus(LoadingStep.CLIENTE)
                else -> null
            }
        }
        // Stops once both are known. An empty list or one with no markers falls through to the
        // fallback with a null host.
        if (status != null && host != null) break
    }
    val fallback = if (authState is PlayerAuthState.Authenticating) {
        LoadingStatus(LoadingStep.CONEXAO)
    } else {
        LoadingStatus(LoadingStep.CLIENTE)
    }
    // O host vem do log de conexão.
    return (status ?: fallback).copy(host = host)
}

/** Dicas rotativas de roleplay, fixas e curtas. */
val LOADING_TIPS: PersistentList<String> = persistentListOf(
    "Roleplay é interpretação: pense no que o seu personagem faria, não no que você faria.",
    "Evite matar sem motivo. Todo conflito rende mais quando tem uma história por trás.",
    "Powergaming e metagaming quebram a imersão de todo mundo. Jogue limpo.",
    "Leia as regras do servidor antes de entrar em uma função ou organização.",
    "Dirija como um motorista de verdade: no RP, chegar inteiro vale mais que chegar rápido.",
    "Problema fora do personagem se resolve fora do personagem. Mantenha a calma no RP.",
    "Personagem bom tem nome, história e defeitos. Comece simples e construa aos poucos.",
    "Respeite o jogador que está do outro lado: o que acontece no RP fica no RP.",
    "Feche os aplicativos em segundo plano para o jogo rodar mais liso no celular.",
    "Conexão instável? Procure um lugar com sinal melhor antes de entrar na cidade.",
)
