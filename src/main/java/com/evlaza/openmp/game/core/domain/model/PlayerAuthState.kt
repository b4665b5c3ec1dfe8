/*
 * Defines three singleton objects standing for player authentication states.
 */
package com.evlaza.openmp.game.core.domain.model

interface PlayerAuthState {
    object Authenticated : PlayerAuthState
    object NotAuthenticated : PlayerAuthState
    object Authenticating : PlayerAuthState
}
