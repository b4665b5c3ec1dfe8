/*
 * Sets up downloadable fonts: one provider pointing at the Google Play services font provider, two
 * families fetched through it, and a default Material 3 typography.
 */
package com.evlaza.openmp.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import com.evlaza.openmp.R

/**
 * The certificates array lets the font request verify the provider package's signature, so these
 * fonts load at runtime rather than from bundled files.
 */
val provider = GoogleFont.Provider(
    providerAuthority = "com.google.android.gms.fonts",
    providerPackage = "com.google.android.gms",
    certificates = R.array.com_google_android_gms_fonts_certs
)

val russoOne = GoogleFont("Russo One")

val RussoOneFontFamily = FontFamily(
    Font(googleFont = russoOne, fontProvider = provider),
)

val teko = GoogleFont("Teko")

val tekoFontFamily = FontFamily(
    Font(googleFont = teko, fontProvider = provider),
)

// Set of Material typography styles to start with
val Typography = Typography()
