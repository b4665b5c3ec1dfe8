/*
 * Defines four single-font families, each wrapping one bundled font resource, so text styles can
 * reference these faces as ready-made FontFamily values.
 */
package com.evlaza.openmp.core.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.evlaza.openmp.R

val montserratMediumFamily = FontFamily(
    Font(R.font.montserrat_medium)
)

val montserratBoldFamily = FontFamily(
    Font(R.font.montserrat_bold)
)

val montserratRegularFamily = FontFamily(
    Font(R.font.montserrat_regular)
)

val dinProBlackFamily = FontFamily(
    Font(R.font.din_pro_black)
)
