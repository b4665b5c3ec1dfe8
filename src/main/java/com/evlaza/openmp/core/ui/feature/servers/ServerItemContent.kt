/*
 * Renders the grid cell at an index as a ServerCard, marked selected when the server's id equals
 * selectedServerId, with clicks reporting that server.
 */
package com.evlaza.openmp.core.ui.feature.servers

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.evlaza.openmp.core.domain.model.Server

private class ServerItemContent(
    private val items: List<Server>,
    private val selectedServerId: Int?,
    private val onServerClick: (Server) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The scope parameter is unused; index must lie within items or the lookup throws.
        val server: Server = items[index]
        val isSelected = server.id == selectedServerId
        ServerCard(
            server = server,
            selected = isSelected,
            onClick = { onServerClick(server) }
        )
    }
}
