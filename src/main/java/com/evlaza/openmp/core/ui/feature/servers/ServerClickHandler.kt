/*
 * Binds one server to a click callback, so the no-argument function reports that server each time
 * it is invoked.
 */
package com.evlaza.openmp.core.ui.feature.servers

import com.evlaza.openmp.core.domain.model.Server

private class ServerClickHandler(
    private val onServerClick: (Server) -> Unit,
    private val server: Server
) : Function0<Unit> {
    override fun invoke() {
        onServerClick(server)
    }
}
