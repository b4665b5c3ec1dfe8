/*
 * Groups five field-less @Serializable objects under one interface so each can serve as a
 * serializable destination key.
 */
package com.evlaza.openmp.core.ui.navigation

import kotlinx.serialization.Serializable

interface Routes {

    @Serializable
    object Splash

    @Serializable
    object Home

    @Serializable
    object Settings

    @Serializable
    object Servers

    @Serializable
    object GameDownload
}
