/*
 * Screen state holding the server list, empty by default.
 */
package com.evlaza.openmp.core.ui.feature.servers

import com.evlaza.openmp.core.domain.model.Server

data class ServersUiState(val servers: List<Server> = emptyList())
