/*
 * Defines a serializable chat-command entry and a fixed catalogue of server commands, each with a
 * display name, a slash usage string and a short Portuguese description. Each entry gets an id
 * derived from its three text fields unless one is passed in. The runDirect flag separates usages
 * with no arguments from usages with bracketed placeholders. The companion holds the catalogue and
 * an extension that turns any list of commands into launcher keys, each two units wide. CommandKey
 * wraps each command, so the usage string becomes the key's label and the command itself stays
 * reachable from the key.
 */
package com.evlaza.openmp.game.core.domain.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.serialization.Serializable

/**
 * The serialization plugin treats id like any other property; when id is absent from decoded
 * input, its default is evaluated from the decoded name, usage and description. Because id is an
 * ordinary constructor property, copy(name = ...) keeps the old id instead of recomputing it, and
 * equals compares id as well as the other fields. Two commands with identical name, usage and
 * description get the same id. For example, the first catalogue entry gets id "Ajuda-/ajuda-Abre o
 * menu de ajuda com os comandos do servidor".
 */
@Serializable
data class Command(
    val name: String,
    val usage: String,
    val description: String,
    val runDirect: Boolean = true,
    val id: String = "$name-$usage-$description"
) {

    /**
     * Members of the companion behave like statics of Command. The catalogue below is built
     * eagerly, once, when the companion is initialised, and every entry's id is computed at that
     * moment. The toCommandKeys extension is declared here too, so code outside Command reaches it
     * with Command.Companion in scope, for example through an import of that member.
     */
    companion object {
        
        /**
         * A read-only List whose order is the order written here; no sorting or filtering is
         * applied. In every entry, runDirect is false exactly when usage contains a bracketed
         * placeholder such as [id], [texto] or [numero]. Argument-free usages like /ajuda keep the
         * default of true, so any new entry that takes arguments needs runDirect = false to follow
         * the same pattern. Every usage string here is distinct, which makes every derived id
         * distinct as well.
         */
        val commands = listOf(
            Command(
                name = "Ajuda",
                usage = "/ajuda",
                description = "Abre o menu de ajuda com os comandos do servidor",
            ),
            Command(
                name = "Configurações",
                usage = "/config",
                description = "Abre suas configurações de chat, HUD e personagem",
            ),
            Command(
                name = "Documento",
                usage = "/rg",
                description = "Mostra o seu RG com os dados do seu personagem",
            ),
            Command(
                name = "Info do jogador",
                usage = "/info [id]",
                description = "Mostra as informações de outro jogador conectado",
                runDirect = false,
            ),
            Command(
                name = "Regras",
                usage = "/regras",
                description = "Mostra onde ler as regras do servidor",
            ),
            Command(
                name = "Atualizações",
                usage = "/atualizacao",
                description = "Lista as últimas atualizações do servidor",
            ),
            Command(
                name = "Rankings",
                usage = "/tops",
                description = "Abre o ranking dos melhores jogadores do servidor",
            ),
            Command(
                name = "Vincular Discord",
                usage = "/vincular",
                description = "Vincula a sua conta do jogo ao Discord",
            ),
            Command(
                name = "Chat novato",
                usage = "/n [texto]",
                description = "Fala no chat de novatos do servidor",
                runDirect = false,
            ),
            Command(
                name = "Chat OOC local",
                usage = "/occ [texto]",
                description = "Fala fora do personagem para quem está por perto",
                runDirect = false,
            ),
            Command(
                name = "Gritar",
                usage = "/gritar [texto]",
                description = "Grita uma mensagem para os jogadores próximos",
                runDirect = false,
            ),
            Command(
                name = "Chat do emprego",
                usage = "/e [texto]",
                description = "Fala no chat dos colegas do seu emprego",
                runDirect = false,
            ),
            Command(
                name = "Chat da família",
                usage = "/f [texto]",
                description = "Fala no chat da sua família",
                runDirect = false,
            ),
            Command(
                name = "Celular",
                usage = "/celular",
                description = "Pega o celular e abre a tela dele",
            ),
            Command(
                name = "Ativar chip",
                usage = "/ativarchip",
                description = "Ativa o chip do celular para ligar e mandar SMS",
            ),
            Command(
                name = "Ligar",
                usage = "/ligar [numero]",
                description = "Liga para o número de celular de outro jogador",
                runDirect = false,
            ),
            Command(
                name = "Atender",
                usage = "/atender [id]",
                description = "Atende a ligação que está chegando no seu celular",
                runDirect = false,
            ),
            Command(
                name = "Desligar",
                usage = "/desligar",
                description = "Encerra a ligação em andamento",
            ),
            Command(
                name = "Enviar SMS",
                usage = "/sms [numero] [texto]",
                description = "Envia uma mensagem de texto para outro número",
                runDirect = false,
            ),
            Command(
                name = "WhatsApp",
                usage = "/wpp [texto]",
                description = "Envia uma mensagem no WhatsApp do servidor",
                runDirect = false,
            ),
            Command(
                name = "Anúncio",
                usage = "/an [texto]",
                description = "Publica um anúncio pelo celular para todo o servidor",
                runDirect = false,
            ),
            Command(
                name = "Inventário",
                usage = "/inventario",
                description = "Abre o seu inventário de itens",
            ),
            Command(
                name = "HUD rápida",
                usage = "/hud",
                description = "Abre ou fecha a HUD rápida de itens",
            ),
            Command(
                name = "Guardar arma",
                usage = "/guardararma",
                description = "Guarda a arma equipada no seu inventário",
            ),
            Command(
                name = "Jogar arma",
                usage = "/jogararma",
                description = "Joga no chão a arma que você está segurando",
            ),
            Command(
                name = "Necessidades",
                usage = "/necessidade",
                description = "Mostra ou esconde a barra de fome e sede",
            ),
            Command(
                name = "Craft",
                usage = "/craft",
                description = "Abre o menu de fabricação de itens",
            ),
            Command(
                name = "Menu do veículo",
                usage = "/menuveiculo",
                description = "Abre o menu do veículo mais próximo",
            ),
            Command(
                name = "Ações do veículo",
                usage = "/vh [opcao]",
                description = "Motor, trancar, farol, capô, malas, gasolina, vender e cofre",
                runDirect = false,
            ),
            Command(
                name = "Meus veículos",
                usage = "/mveiculos",
                description = "Lista os veículos que estão no seu nome",
            ),
            Command(
                name = "Ejetar passageiro",
                usage = "/ejetar [id]",
                description = "Tira um passageiro do veículo que você dirige",
                runDirect = false,
            ),
            Command(
                name = "Música no veículo",
                usage = "/vmusica [nome]",
                description = "Toca uma música no som do veículo",
                runDirect = false,
            ),
            Command(
                name = "Banco",
                usage = "/pbanco",
                description = "Abre o painel bancário quando está no banco",
            ),
            Command(
                name = "Pagar",
                usage = "/pagar [id] [valor]",
                description = "Transfere dinheiro da sua conta para outro jogador",
                runDirect = false,
            ),
            Command(
                name = "Pagar em espécie",
                usage = "/pagarcash [id] [valor]",
                description = "Entrega dinheiro em espécie para outro jogador",
                runDirect = false,
            ),
            Command(
                name = "Casa",
                usage = "/casa",
                description = "Compra ou gerencia a casa em que você está",
            ),
            Command(
                name = "Minha casa",
                usage = "/mcasa",
                description = "Abre o menu da sua casa e dos móveis dela",
            ),
            Command(
                name = "Dormir",
                usage = "/dormir",
                description = "Dorme na cama para recuperar o seu personagem",
            ),
            Command(
                name = "Empresa",
                usage = "/empresa",
                description = "Compra ou gerencia a empresa mais próxima",
            ),
            Command(
                name = "Chamar serviço",
                usage = "/servico [opcao]",
                description = "Chama detetive, advogado, marceneiro, médico, mecânico ou taxista",
                runDirect = false,
            ),
            Command(
                name = "Chamados",
                usage = "/chamados",
                description = "Lista os chamados abertos para o seu emprego",
            ),
            Command(
                name = "Trabalhar",
                usage = "/ctrabalhar",
                description = "Começa ou para de trabalhar no seu emprego",
            ),
            Command(
                name = "Ação do emprego",
                usage = "/etrabalhar",
                description = "Executa a ação do veículo do seu emprego",
            ),
            Command(
                name = "Mapa",
                usage = "/mapa",
                description = "Abre ou fecha o mapa do servidor",
            ),
            Command(
                name = "GPS",
                usage = "/gps",
                description = "Abre o GPS com os locais importantes do servidor",
            ),
            Command(
                name = "Organizações",
                usage = "/orgs",
                description = "Lista as organizações do servidor",
            ),
            Command(
                name = "Membros",
                usage = "/membros",
                description = "Mostra os membros da sua organização",
            ),
            Command(
                name = "Convidar",
                usage = "/convidar [id]",
                description = "Convida um jogador para a sua organização",
                runDirect = false,
            ),
            Command(
                name = "Lista de animações",
                usage = "/animlist",
                description = "Mostra todos os nomes de animação disponíveis",
            ),
            Command(
                name = "Animação",
                usage = "/anim [nome]",
                description = "Executa a animação com o nome informado",
                runDirect = false,
            ),
            Command(
                name = "Dançar",
                usage = "/dancar [1-16]",
                description = "Executa uma das dezesseis danças disponíveis",
                runDirect = false,
            ),
            Command(
                name = "Sentar",
                usage = "/sentar",
                description = "Senta o seu personagem no chão",
            ),
            Command(
                name = "Mãos para cima",
                usage = "/handsup",
                description = "Levanta as mãos do seu personagem",
            ),
            Command(
                name = "Rolar dado",
                usage = "/dado",
                description = "Rola um dado e mostra o resultado para quem está perto",
            ),
            Command(
                name = "Rádios",
                usage = "/radios",
                description = "Abre a lista de rádios do servidor",
            ),
            Command(
                name = "Tocar música",
                usage = "/pmusica [link]",
                description = "Toca uma música só para você a partir de um link",
                runDirect = false,
            ),
            Command(
                name = "Parar música",
                usage = "/smusica",
                description = "Para a música que está tocando para você",
            ),
            Command(
                name = "Loja VIP",
                usage = "/menuvip",
                description = "Abre a loja de VIP, sócio, coinLife e acessórios",
            ),
            Command(
                name = "Presente",
                usage = "/presente",
                description = "Resgata o presente da sua conta vinculada",
            ),
            Command(
                name = "Meus macros",
                usage = "/macros",
                description = "Abre a lista dos seus macros salvos",
            ),
            Command(
                name = "Editar macros",
                usage = "/emacros",
                description = "Edita os macros que você tem salvos",
            ),
            Command(
                name = "Minhas teclas",
                usage = "/teclas",
                description = "Mostra e edita os comandos das teclas rápidas",
            ),
        )

        /**
         * Maps each command, in order, to a CommandKey with span 2, overriding CommandKey's
         * default span of 1. The text and popupContent parameters are not passed, so each key is
         * labelled with the command's usage string and has no popup. The result is a persistent
         * immutable list, so callers cannot alter it in place. An empty input gives an empty list,
         * and duplicate commands give duplicate keys because no deduplication happens. For
         * example, commands.toCommandKeys() turns the /ajuda entry into a key with text "/ajuda"
         * and span 2.
         */
        fun List<Command>.toCommandKeys(): ImmutableList<CommandKey> =
            map { command ->
                CommandKey(
                    command = command,
                    span = 2
                )
            }.toPersistentList()

    }

}
