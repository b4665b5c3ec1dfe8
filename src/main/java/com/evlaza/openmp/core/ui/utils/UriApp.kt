/*
 * Holds fixed link targets for the policy, terms and support pages, plus a relative log file path.
 */
package com.evlaza.openmp.core.ui.utils

object UriApp {

    const val PRIVACY_POLICY = "https://app.example/politica-de-privacidade.html"

    const val TERMS_OF_USE = "https://app.example/termos-de-uso.html"

    const val SUPPORT = "https://support.example/invite"

    const val LOGS = "lldb/log/gdb-server.log"
}
