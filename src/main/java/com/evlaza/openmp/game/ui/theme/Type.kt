/*
 * Builds Compose font families whose fonts are downloaded through the Google Play services font
 * provider, and supplies a default Material typography.
 */
package com.evlaza.openmp.game.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import com.evlaza.openmp.game.R

/**
 * The authority, package and certificate array must match the provider, because the certificates
 * are used to verify who serves the downloaded fonts.
 */
val provider = GoogleFont.Provider(
    providerAuthority = "com.google.android.gms.fonts",
    providerPackage = "com.google.android.gms",
    certificates = R.array.com_google_android_gms_fonts_certs
)

val russoOne = GoogleFont("Russo One")
/**
 * Each family wraps a single downloadable Font with the default weight and style, which is fetched
 * through the provider.
 */
val russoOneFontFamily = FontFamily(
    Font(
        googleFont = russoOne,
        fontProvider = provider,
    )
)

val teko = GoogleFont("Teko")
val tekoFontFamily = FontFamily(
    Font(
        googleFont = teko,
        fontProvider = provider
    )
)

// Set of Material typography styles to start with
val Typography = Typography()
