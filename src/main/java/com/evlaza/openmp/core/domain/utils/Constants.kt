package com.evlaza.openmp.core.domain.utils

/**
 * URLs e chaves usadas pelo app.
 */
object Constants {
    // --- Host ---
    const val BASE_URL = "https://rp-server.example"
    /**
     * Private and used only to build the URLs below.
     */
    private const val APP_URL = "$BASE_URL/mobile-app"

    // --- Servidores ---
    const val SERVERS_URL = "$BASE_URL/servers.json"

    // --- Download dos arquivos do jogo ---
    const val GAME_FILES_URL = "$APP_URL/api/game-files/"
    /**
     * Both game-file URLs end in a slash, so paths are appended directly.
     */
    const val GAME_FILES_BASE = "$APP_URL/game-files/"

    // --- Assets do chat ---
    const val CHAT_FONT_URL = "$BASE_URL/mobile-app/game-files/fonts/sampaux3.ttf"

    // --- Loja ---
    const val SHOP_URL = "$BASE_URL/ucp/login"

    // --- Relatório de crash ---
    const val CRASH_REPORT_URL = "$BASE_URL/mobile-app/crash-report.php"
    const val CRASH_REPORT_KEY = "CRASH_REPORT_KEY_PLACEHOLDER"
}
