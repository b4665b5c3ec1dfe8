/*
 * Mutable holder for four string links, each defaulting to an empty string.
 */
package com.evlaza.openmp.core.data.utils

data class ExtraInfo(
    var discordLink: String = "",
    var lightBannerUrl: String = "",
    var darkBannerUrl: String = "",
    var logoUrl: String = ""
)
