package com.evlaza.openmp;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int com_google_android_gms_fonts_certs = 0x7f030000;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030001;
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f060021;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int clllogo_transparente_small = 0x7f08008f;
        public static int home_background_clbackground2 = 0x7f08009f;
        public static int ic_add = 0x7f0800a0;
        public static int ic_arrow_back = 0x7f0800a1;
        public static int ic_arrow_outward = 0x7f0800a3;
        public static int ic_chevron_left = 0x7f0800aa;
        public static int ic_discord = 0x7f0800ad;
        public static int ic_edit = 0x7f0800ae;
        public static int ic_game_mode = 0x7f0800af;
        public static int ic_group = 0x7f0800b0;
        public static int ic_instagram = 0x7f0800b1;
        public static int ic_language = 0x7f0800b3;
        public static int ic_launcher_background = 0x7f0800b4;
        public static int ic_launcher_foreground = 0x7f0800b5;
        public static int ic_network_check = 0x7f0800bd;
        public static int ic_play = 0x7f0800be;
        public static int ic_profile = 0x7f0800bf;
        public static int ic_profile_outline = 0x7f0800c0;
        public static int ic_settings = 0x7f0800c2;
        public static int ic_settingsmenu = 0x7f0800c3;
        public static int ic_squad = 0x7f0800c4;
        public static int ic_store = 0x7f0800c5;
        public static int ic_warning = 0x7f0800c6;
        public static int ic_youtube = 0x7f0800c7;
        public static int splash_background_clrp = 0x7f080112;
        public static int splash_gradient = 0x7f080113;
        public static int splash_screen_legacy = 0x7f080114;
        public static int splash_weapon_desert_eagle = 0x7f080115;
    }

    public static final class font {
        private font() {
        }

        public static int din_pro_black = 0x7f090000;
        public static int montserrat_bold = 0x7f090001;
        public static int montserrat_medium = 0x7f090002;
        public static int montserrat_regular = 0x7f090003;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f11001c;
        public static int cancel = 0x7f11002c;
        public static int choose_game_version = 0x7f110030;
        public static int download_focus_downloading = 0x7f110036;
        public static int download_focus_footer = 0x7f110037;
        public static int download_focus_full = 0x7f110038;
        public static int download_focus_lite = 0x7f110039;
        public static int download_focus_same_server = 0x7f11003a;
        public static int downloading = 0x7f11003b;
        public static int error_alert_dialog_confirm_text = 0x7f11003c;
        public static int error_alert_dialog_message = 0x7f11003d;
        public static int error_alert_dialog_title = 0x7f11003e;
        public static int feature_ajustes = 0x7f110042;
        public static int feature_ajustes_aml = 0x7f110043;
        public static int feature_ajustes_aumentar = 0x7f110044;
        public static int feature_ajustes_avancado = 0x7f110045;
        public static int feature_ajustes_avancado_aviso = 0x7f110046;
        public static int feature_ajustes_avancado_hint = 0x7f110047;
        public static int feature_ajustes_btn_registros = 0x7f110048;
        public static int feature_ajustes_btn_reinstalar = 0x7f110049;
        public static int feature_ajustes_btn_reportar = 0x7f11004a;
        public static int feature_ajustes_chat_muertes = 0x7f11004b;
        public static int feature_ajustes_chat_muertes_description = 0x7f11004c;
        public static int feature_ajustes_chat_voz = 0x7f11004d;
        public static int feature_ajustes_chat_voz_description = 0x7f11004e;
        public static int feature_ajustes_cleo = 0x7f11004f;
        public static int feature_ajustes_compartir_registros = 0x7f110050;
        public static int feature_ajustes_compartir_registros_via = 0x7f110051;
        public static int feature_ajustes_conexao = 0x7f110052;
        public static int feature_ajustes_conexao_rapida = 0x7f110053;
        public static int feature_ajustes_dados_jogo = 0x7f110054;
        public static int feature_ajustes_dados_jogo_hint = 0x7f110055;
        public static int feature_ajustes_dados_jogo_tag = 0x7f110056;
        public static int feature_ajustes_diminuir = 0x7f110057;
        public static int feature_ajustes_fecha_hora_en_chat = 0x7f110058;
        public static int feature_ajustes_fecha_hora_en_chat_description = 0x7f110059;
        public static int feature_ajustes_font_size = 0x7f11005a;
        public static int feature_ajustes_fonte = 0x7f11005b;
        public static int feature_ajustes_fonte_hint = 0x7f11005c;
        public static int feature_ajustes_gameplay = 0x7f11005d;
        public static int feature_ajustes_gameplay_hint = 0x7f11005e;
        public static int feature_ajustes_identidade = 0x7f11005f;
        public static int feature_ajustes_identidade_label = 0x7f110060;
        public static int feature_ajustes_identidade_range = 0x7f110061;
        public static int feature_ajustes_informar_error = 0x7f110062;
        public static int feature_ajustes_jogo_ausente = 0x7f110063;
        public static int feature_ajustes_jogo_instalado = 0x7f110064;
        public static int feature_ajustes_jpatch = 0x7f110065;
        public static int feature_ajustes_jpatch_aviso = 0x7f110066;
        public static int feature_ajustes_jpatch_correcoes = 0x7f110067;
        public static int feature_ajustes_max_message_visible = 0x7f110068;
        public static int feature_ajustes_mensagens = 0x7f110069;
        public static int feature_ajustes_mensagens_hint = 0x7f11006a;
        public static int feature_ajustes_mira = 0x7f11006b;
        public static int feature_ajustes_mira_hint = 0x7f11006c;
        public static int feature_ajustes_modify_files = 0x7f11006d;
        public static int feature_ajustes_modloader = 0x7f11006e;
        public static int feature_ajustes_monet = 0x7f11006f;
        public static int feature_ajustes_mostrar_fps = 0x7f110070;
        public static int feature_ajustes_mostrar_fps_description = 0x7f110071;
        public static int feature_ajustes_mostrar_pantalha_completa_description = 0x7f110072;
        public static int feature_ajustes_nickname_helper = 0x7f110073;
        public static int feature_ajustes_nickname_hint = 0x7f110074;
        public static int feature_ajustes_nova_interface = 0x7f110075;
        public static int feature_ajustes_pantalla_completa = 0x7f110076;
        public static int feature_ajustes_performance = 0x7f110077;
        public static int feature_ajustes_performance_hint = 0x7f110078;
        public static int feature_ajustes_privacy_policy = 0x7f110079;
        public static int feature_ajustes_procurar_update = 0x7f11007a;
        public static int feature_ajustes_protocolo = 0x7f11007b;
        public static int feature_ajustes_protocolo_versao = 0x7f11007c;
        public static int feature_ajustes_reinstalar_juego = 0x7f11007d;
        public static int feature_ajustes_reinstall = 0x7f11007e;
        public static int feature_ajustes_reinstall_message = 0x7f11007f;
        public static int feature_ajustes_subtitulo = 0x7f110080;
        public static int feature_ajustes_teclado_del_sistema = 0x7f110081;
        public static int feature_ajustes_teclado_del_sistema_description = 0x7f110082;
        public static int feature_ajustes_terms_of_use = 0x7f110083;
        public static int feature_ajustes_titulo = 0x7f110084;
        public static int feature_ajustes_versao_jogo = 0x7f110085;
        public static int feature_ajustes_versao_launcher = 0x7f110086;
        public static int feature_ajustes_versoes = 0x7f110087;
        public static int feature_download_arquivo_aguardando = 0x7f110088;
        public static int feature_download_arquivo_label = 0x7f110089;
        public static int feature_download_aviso = 0x7f11008a;
        public static int feature_download_badge = 0x7f11008b;
        public static int feature_download_dialog_badge = 0x7f11008c;
        public static int feature_download_dialog_rodape = 0x7f11008d;
        public static int feature_download_dialog_sem_espaco = 0x7f11008e;
        public static int feature_download_dialog_subtitulo = 0x7f11008f;
        public static int feature_download_dialog_titulo = 0x7f110090;
        public static int feature_download_espaco_insuficiente = 0x7f110091;
        public static int feature_download_full_descricao = 0x7f110092;
        public static int feature_download_full_titulo = 0x7f110093;
        public static int feature_download_lite_descricao = 0x7f110094;
        public static int feature_download_lite_titulo = 0x7f110095;
        public static int feature_download_opcao_label = 0x7f110096;
        public static int feature_download_progresso_label = 0x7f110097;
        public static int feature_download_reparar_ausente = 0x7f1101a0;
        public static int feature_download_reparar_confirmar = 0x7f1101a1;
        public static int feature_download_reparar_corrompido = 0x7f1101a2;
        public static int feature_download_reparar_mensagem = 0x7f1101a3;
        public static int feature_download_reparar_titulo = 0x7f1101a4;
        public static int feature_download_selecionar = 0x7f110098;
        public static int feature_download_subtitulo_baixando = 0x7f110099;
        public static int feature_download_subtitulo_preparando = 0x7f11009a;
        public static int feature_download_tamanho_resumo = 0x7f11009b;
        public static int feature_download_tamanho_vazio = 0x7f11009c;
        public static int feature_download_tempo_calculando = 0x7f11009d;
        public static int feature_download_tempo_label = 0x7f11009e;
        public static int feature_download_titulo_baixando = 0x7f11009f;
        public static int feature_download_titulo_preparando = 0x7f1100a0;
        public static int feature_download_velocidade_aguardando = 0x7f1100a1;
        public static int feature_download_velocidade_label = 0x7f1100a2;
        public static int feature_home_agregar_server = 0x7f1100a3;
        public static int feature_home_coinlife = 0x7f1100a4;
        public static int feature_home_coinlife_acao = 0x7f1100a5;
        public static int feature_home_coinlife_chamada = 0x7f1100a6;
        public static int feature_home_coinlife_description = 0x7f1100a7;
        public static int feature_home_coinlife_label = 0x7f1100a8;
        public static int feature_home_comunidade = 0x7f1100a9;
        public static int feature_home_consultando_servidor = 0x7f1100aa;
        public static int feature_home_discord_descricao = 0x7f1100ab;
        public static int feature_home_discord_titulo = 0x7f1100ac;
        public static int feature_home_estado_consultando = 0x7f1100ad;
        public static int feature_home_estado_online = 0x7f1100ae;
        public static int feature_home_jogadores_curto = 0x7f1100af;
        public static int feature_home_jogadores_online = 0x7f1100b0;
        public static int feature_home_jugar = 0x7f1100b1;
        public static int feature_home_marca_description = 0x7f1100b2;
        public static int feature_home_marca_label = 0x7f1100b3;
        public static int feature_home_marca_titulo = 0x7f1100b4;
        public static int feature_home_nick_invalido_confirmar = 0x7f1100b5;
        public static int feature_home_nick_invalido_formato = 0x7f1100b6;
        public static int feature_home_nick_invalido_message = 0x7f1100b7;
        public static int feature_home_nick_invalido_titulo = 0x7f1100b8;
        public static int feature_home_nick_name = 0x7f1100b9;
        public static int feature_home_perfil_editando = 0x7f1100ba;
        public static int feature_home_perfil_editar = 0x7f1100bb;
        public static int feature_home_perfil_label = 0x7f1100bc;
        public static int feature_home_ping_curto = 0x7f1100bd;
        public static int feature_home_redes_descricao = 0x7f1100be;
        public static int feature_home_selecione_servidor = 0x7f1100bf;
        public static int feature_home_tagline = 0x7f1100c0;
        public static int feature_home_tienda = 0x7f1100c1;
        public static int feature_home_valor_vazio = 0x7f1100c2;
        public static int feature_servers = 0x7f1100c3;
        public static int feature_servers_buscando = 0x7f1100c4;
        public static int feature_servers_contador = 0x7f1100c5;
        public static int feature_servers_jogadores_curto = 0x7f1100c6;
        public static int feature_servers_jogadores_descricao = 0x7f1100c7;
        public static int feature_servers_ping_curto = 0x7f1100c8;
        public static int feature_servers_ping_descricao = 0x7f1100c9;
        public static int feature_servers_procurando_descricao = 0x7f1100ca;
        public static int feature_servers_procurando_titulo = 0x7f1100cb;
        public static int feature_servers_selecionado = 0x7f1100cc;
        public static int feature_servers_subtitulo = 0x7f1100cd;
        public static int feature_servers_voltar = 0x7f1100ce;
        public static int feature_update_atualizado_mensagem = 0x7f1100cf;
        public static int feature_update_atualizado_titulo = 0x7f1100d0;
        public static int feature_update_baixando = 0x7f1100d1;
        public static int feature_update_baixar = 0x7f1100d2;
        public static int feature_update_de_para = 0x7f1100d3;
        public static int feature_update_depois = 0x7f1100d4;
        public static int feature_update_falhou_mensagem = 0x7f1100d5;
        public static int feature_update_falhou_titulo = 0x7f1100d6;
        public static int feature_update_fechar = 0x7f1100d7;
        public static int feature_update_instalando = 0x7f1100d8;
        public static int feature_update_novidades = 0x7f1100d9;
        public static int feature_update_permissao_acao = 0x7f1100da;
        public static int feature_update_permissao_mensagem = 0x7f1100db;
        public static int feature_update_procurando = 0x7f1100dc;
        public static int feature_update_procurando_mensagem = 0x7f1100dd;
        public static int feature_update_progresso = 0x7f1100de;
        public static int feature_update_progresso_sem_total = 0x7f1100df;
        public static int feature_update_pular = 0x7f1100e0;
        public static int feature_update_tentar_novamente = 0x7f1100e1;
        public static int feature_update_titulo = 0x7f1100e2;
        public static int feature_update_titulo_obrigatorio = 0x7f1100e3;
        public static int full = 0x7f1100e4;
        public static int game_download_in_progress = 0x7f1100e5;
        public static int home_minimal_change_server = 0x7f1100e7;
        public static int home_minimal_roleplay = 0x7f1100e8;
        public static int home_minimal_server = 0x7f1100e9;
        public static int home_minimal_tagline = 0x7f1100ea;
        public static int lite = 0x7f1100ef;
        public static int reinstall = 0x7f110196;
        public static int starting_the_game_download = 0x7f11019f;
    }

    public static final class style {
        private style() {
        }

        public static int NightAdjusted_Theme_CLRolePlay = 0x7f12013b;
        public static int Theme_CLRolePlay = 0x7f120227;
        public static int Theme_CLRolePlay_Splash = 0x7f120228;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f140000;
        public static int data_extraction_rules = 0x7f140001;
        public static int file_paths = 0x7f140002;
    }
}
