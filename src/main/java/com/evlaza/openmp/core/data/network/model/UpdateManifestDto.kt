package com.evlaza.openmp.core.data.network.model

import kotlinx.serialization.Serializable

/**
 * Wire model for the update manifest. Fields default to safe values so a
 * partially-populated manifest still parses.
 */
@Serializable
data class UpdateManifestDto(
    val schema: Int = 1,
    val versionCode: Long = 0L,
    val versionName: String = "",
    val releasedAt: String = "",
    val minSupportedVersionCode: Long = 0L,
    val minSdk: Int = 0,
    val mandatory: Boolean = false,
    val rolloutPercent: Int = 100,
    val changelog: List<String> = emptyList(),
    val variants: List<UpdateVariantDto> = emptyList(),
)
