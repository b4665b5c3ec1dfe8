/*
 * Declares the app's fixed Compose colors as top-level read-only vals: tonal ramps, translucent
 * overlays, two horizontal gradient brushes and six sets of Material 3 role colors. The role sets
 * cover light and dark, each at standard, medium and high contrast. Every set repeats the same
 * role names, with a suffix naming its variant. Nothing here picks a set at run time; the vals
 * only hold values. Every literal is read as 0xAARRGGBB, with the alpha byte first.
 */
package com.evlaza.openmp.core.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The White ramp darkens as the suffix falls: 100 is pure white, while 80 and 60 are opaque light
 * grays.
 */
val White100 = Color(0xFFFFFFFF)
val White80 = Color(0xFFE6E6E6)
val White60 = Color(0xFFCCCCCC)

/**
 * 0x33FFFFFF fits in an Int, so this calls Color(Int), while literals from 0x80000000 upward are
 * Longs and call Color(Long). Both read the bits as ARGB, so alpha 0x33 = 51/255 gives white at
 * about 20 percent opacity.
 */
val TranslucentWhite = Color(0x33FFFFFF)
/**
 * Alpha 0x66 = 102/255, about 40 percent, so this black darkens whatever it is drawn over without
 * hiding it.
 */
val TranslucentBlack = Color(0x66000000)

/**
 * In the Primary, Blue, Green and Yellow ramps the suffix falls as the color darkens, so 100 is
 * the palest and 20 the darkest.
 */
val Primary100 = Color(0xFFFFE3E2)
val Primary80 = Color(0xFFFF8A87)
val Primary60 = Color(0xFFFF4D4A)
val Primary40 = Color(0xFFFF2321)
val Primary20 = Color(0xFF800C0B)

val Purple20 = Color(0xFF49454F)
val Purple40 = Color(0xFF6750A4)
val Purple60 = Color(0xFF9575FA)
val Purple80 = Color(0xFF79747E)

val Blue100 = Color(0xFFE5E6FF)
val Blue80 = Color(0xFF7B82FF)
val Blue60 = Color(0xFF3A43E0)
val Blue40 = Color(0xFF000AC5)
val Blue20 = Color(0xFF000340)

val Green100 = Color(0xFFE0FFE7)
val Green80 = Color(0xFF7DFFA2)
val Green60 = Color(0xFF00FF2F)
val Green40 = Color(0xFF00B524)
val Green20 = Color(0xFF00520F)

/**
 * Red80, Red40 and Red20 repeat the literals of primaryDark, outlineVariantLight and
 * onPrimaryDark, and Red60 repeats the literal of outlineDark. They are separate vals, so editing
 * one leaves its twin unchanged.
 */
val Red100 = Color(0xFFFFE3DE)
val Red80 = Color(0xFFFFB3AD)
val Red60 = Color(0xFFA08C8A)
val Red40 = Color(0xFFD8C2BF)
val Red20 = Color(0xFF571E1B)

val Gray100 = Color(0xFFF5F5F5)
val Gray80 = Color(0xFFD0D0D0)
val Gray60 = Color(0xFFE6E0E9)
val Gray40 = Color(0xFFD6D0D9)
val Gray20 = Color(0xFF555555)

val Yellow100 = Color(0xFFFFF4D9)
val Yellow80 = Color(0xFFFFDB7D)
val Yellow60 = Color(0xFFF6B900)
val Yellow40 = Color(0xFFC79300)
val Yellow20 = Color(0xFF4A3600)

/**
 * copy keeps white's RGB and only replaces alpha with 0.5, so despite the name this is
 * half-transparent white. It is more opaque than TranslucentWhite, which sits at about 20 percent.
 */
val Gray = Color.White.copy(alpha = 0.5f)

/**
 * Both stops are Blue40, so the brush paints one flat color across its width. A visible gradient
 * only appears if one stop is changed.
 */
val ButtonGradient = Brush.horizontalGradient(listOf(Blue40, Blue40))

/**
 * Both stops share RGB 272727 and differ only in alpha: 0xB3, about 70 percent, at the left edge
 * and 0x80, about 50 percent, at the right. The card therefore fades from left to right while its
 * hue stays fixed.
 */
val CardGradient = Brush.horizontalGradient(listOf(Color(0xB3272727), Color(0x80272727)))

// Standart LightColorScheme için renkler
val primaryLight = Color(0xFF904A45)
/**
 * Each on-role is meant for content drawn over the role it is named after; here onPrimaryLight is
 * white over the darker primaryLight.
 */
val onPrimaryLight = Color(0xFFFFFFFF)
val primaryContainerLight = Color(0xFFFFDAD6)
val onPrimaryContainerLight = Color(0xFF73332F)
val secondaryLight = Color(0xFF775653)
val onSecondaryLight = Color(0xFFFFFFFF)
val secondaryContainerLight = Color(0xFFFFDAD6)
val onSecondaryContainerLight = Color(0xFF5D3F3C)
val tertiaryLight = Color(0xFF725B2E)
val onTertiaryLight = Color(0xFFFFFFFF)
val tertiaryContainerLight = Color(0xFFFEDEA6)
val onTertiaryContainerLight = Color(0xFF584419)
val errorLight = Color(0xFFBA1A1A)
val onErrorLight = Color(0xFFFFFFFF)
val errorContainerLight = Color(0xFFFFDAD6)
val onErrorContainerLight = Color(0xFF93000A)
val backgroundLight = Color(0xFFFFF8F7)
val onBackgroundLight = Color(0xFF231918)
val surfaceLight = Color(0xFFFFF8F7)
val onSurfaceLight = Color(0xFF231918)
val surfaceVariantLight = Color(0xFFF5DDDB)
val onSurfaceVariantLight = Color(0xFF534342)
val outlineLight = Color(0xFF857371)
val outlineVariantLight = Color(0xFFD8C2BF)
val scrimLight = Color(0xFF000000)
val inverseSurfaceLight = Color(0xFF392E2D)
val inverseOnSurfaceLight = Color(0xFFFFEDEB)
/**
 * inversePrimaryLight holds the same value as primaryDark, and inversePrimaryDark holds the same
 * value as primaryLight. The pairs stay mirrored only if both members are edited together.
 */
val inversePrimaryLight = Color(0xFFFFB3AD)
val surfaceDimLight = Color(0xFFE8D6D4)
val surfaceBrightLight = Color(0xFFFFF8F7)
/**
 * The surface container ladder darkens one step at a time from Lowest (pure white) to Highest
 * (F1DEDC), so nested containers can be told apart.
 */
val surfaceContainerLowestLight = Color(0xFFFFFFFF)
val surfaceContainerLowLight = Color(0xFFFFF0EF)
val surfaceContainerLight = Color(0xFFFCEAE8)
val surfaceContainerHighLight = Color(0xFFF6E4E2)
val surfaceContainerHighestLight = Color(0xFFF1DEDC)

// Medium Contrast LightColorScheme için renkler
val primaryLightMediumContrast = Color(0xFF5E2320)
/**
 * Compared with the standard light set, the primary, secondary, tertiary and error roles are
 * darker, and all four container on-colors are white. Background and surface keep FFF8F7.
 */
val onPrimaryLightMediumContrast = Color(0xFFFFFFFF)
val primaryContainerLightMediumContrast = Color(0xFFA15852)
val onPrimaryContainerLightMediumContrast = Color(0xFFFFFFFF)
val secondaryLightMediumContrast = Color(0xFF4B2F2C)
val onSecondaryLightMediumContrast = Color(0xFFFFFFFF)
val secondaryContainerLightMediumContrast = Color(0xFF876561)
val onSecondaryContainerLightMediumContrast = Color(0xFFFFFFFF)
val tertiaryLightMediumContrast = Color(0xFF463309)
val onTertiaryLightMediumContrast = Color(0xFFFFFFFF)
val tertiaryContainerLightMediumContrast = Color(0xFF826A3B)
val onTertiaryContainerLightMediumContrast = Color(0xFFFFFFFF)
val errorLightMediumContrast = Color(0xFF740006)
val onErrorLightMediumContrast = Color(0xFFFFFFFF)
val errorContainerLightMediumContrast = Color(0xFFCF2C27)
val onErrorContainerLightMediumContrast = Color(0xFFFFFFFF)
val backgroundLightMediumContrast = Color(0xFFFFF8F7)
val onBackgroundLightMediumContrast = Color(0xFF231918)
val surfaceLightMediumContrast = Color(0xFFFFF8F7)
val onSurfaceLightMediumContrast = Color(0xFF180F0E)
val surfaceVariantLightMediumContrast = Color(0xFFF5DDDB)
val onSurfaceVariantLightMediumContrast = Color(0xFF413331)
val outlineLightMediumContrast = Color(0xFF5F4F4D)
val outlineVariantLightMediumContrast = Color(0xFF7B6967)
val scrimLightMediumContrast = Color(0xFF000000)
val inverseSurfaceLightMediumContrast = Color(0xFF392E2D)
val inverseOnSurfaceLightMediumContrast = Color(0xFFFFEDEB)
val inversePrimaryLightMediumContrast = Color(0xFFFFB3AD)
val surfaceDimLightMediumContrast = Color(0xFFD4C3C1)
val surfaceBrightLightMediumContrast = Color(0xFFFFF8F7)
val surfaceContainerLowestLightMediumContrast = Color(0xFFFFFFFF)
val surfaceContainerLowLightMediumContrast = Color(0xFFFFF0EF)
val surfaceContainerLightMediumContrast = Color(0xFFF6E4E2)
val surfaceContainerHighLightMediumContrast = Color(0xFFEBD9D7)
val surfaceContainerHighestLightMediumContrast = Color(0xFFDFCECC)

// High Contrast LightColorScheme için renkler
val primaryLightHighContrast = Color(0xFF511917)
/**
 * High contrast darkens the accent roles further and sets onSurface and onSurfaceVariant to pure
 * black. It keeps the same FFF8F7 background and surface as the other light sets.
 */
val onPrimaryLightHighContrast = Color(0xFFFFFFFF)
val primaryContainerLightHighContrast = Color(0xFF763631)
val onPrimaryContainerLightHighContrast = Color(0xFFFFFFFF)
val secondaryLightHighContrast = Color(0xFF3F2523)
val onSecondaryLightHighContrast = Color(0xFFFFFFFF)
val secondaryContainerLightHighContrast = Color(0xFF60423F)
val onSecondaryContainerLightHighContrast = Color(0xFFFFFFFF)
val tertiaryLightHighContrast = Color(0xFF3B2902)
val onTertiaryLightHighContrast = Color(0xFFFFFFFF)
val tertiaryContainerLightHighContrast = Color(0xFF5B461B)
val onTertiaryContainerLightHighContrast = Color(0xFFFFFFFF)
val errorLightHighContrast = Color(0xFF600004)
val onErrorLightHighContrast = Color(0xFFFFFFFF)
val errorContainerLightHighContrast = Color(0xFF98000A)
val onErrorContainerLightHighContrast = Color(0xFFFFFFFF)
val backgroundLightHighContrast = Color(0xFFFFF8F7)
val onBackgroundLightHighContrast = Color(0xFF231918)
val surfaceLightHighContrast = Color(0xFFFFF8F7)
val onSurfaceLightHighContrast = Color(0xFF000000)
val surfaceVariantLightHighContrast = Color(0xFFF5DDDB)
val onSurfaceVariantLightHighContrast = Color(0xFF000000)
val outlineLightHighContrast = Color(0xFF362928)
val outlineVariantLightHighContrast = Color(0xFF554544)
val scrimLightHighContrast = Color(0xFF000000)
val inverseSurfaceLightHighContrast = Color(0xFF392E2D)
val inverseOnSurfaceLightHighContrast = Color(0xFFFFFFFF)
val inversePrimaryLightHighContrast = Color(0xFFFFB3AD)
val surfaceDimLightHighContrast = Color(0xFFC6B5B3)
val surfaceBrightLightHighContrast = Color(0xFFFFF8F7)
val surfaceContainerLowestLightHighContrast = Color(0xFFFFFFFF)
val surfaceContainerLowLightHighContrast = Color(0xFFFFEDEB)
val surfaceContainerLightHighContrast = Color(0xFFF1DEDC)
val surfaceContainerHighLightHighContrast = Color(0xFFE2D0CF)
val surfaceContainerHighestLightHighContrast = Color(0xFFD4C3C1)

// Standart DarkColorScheme için renkler
val primaryDark = Color(0xFFFFB3AD)
/**
 * In the dark sets the accent roles are light and their on-colors dark, the reverse of the light
 * sets. Background and surface are 1A1110 in all three dark variants.
 */
val onPrimaryDark = Color(0xFF571E1B)
val primaryContainerDark = Color(0xFF73332F)
val onPrimaryContainerDark = Color(0xFFFFDAD6)
val secondaryDark = Color(0xFFE7BDB9)
val onSecondaryDark = Color(0xFF442927)
val secondaryContainerDark = Color(0xFF5D3F3C)
val onSecondaryContainerDark = Color(0xFFFFDAD6)
val tertiaryDark = Color(0xFFE1C28C)
val onTertiaryDark = Color(0xFF402D04)
val tertiaryContainerDark = Color(0xFF584419)
val onTertiaryContainerDark = Color(0xFFFEDEA6)
val errorDark = Color(0xFFFFB4AB)
val onErrorDark = Color(0xFF690005)
val errorContainerDark = Color(0xFF93000A)
val onErrorContainerDark = Color(0xFFFFDAD6)
val backgroundDark = Color(0xFF1A1110)
val onBackgroundDark = Color(0xFFF1DEDC)
val surfaceDark = Color(0xFF1A1110)
val onSurfaceDark = Color(0xFFF1DEDC)
val surfaceVariantDark = Color(0xFF534342)
val onSurfaceVariantDark = Color(0xFFD8C2BF)
val outlineDark = Color(0xFFA08C8A)
val outlineVariantDark = Color(0xFF534342)
val scrimDark = Color(0xFF000000)
val inverseSurfaceDark = Color(0xFFF1DEDC)
val inverseOnSurfaceDark = Color(0xFF392E2D)
val inversePrimaryDark = Color(0xFF904A45)
val surfaceDimDark = Color(0xFF1A1110)
val surfaceBrightDark = Color(0xFF423735)
/**
 * The dark container ladder runs the other way from the light one, getting lighter at each step
 * from Lowest (140C0B) to Highest (3D3231).
 */
val surfaceContainerLowestDark = Color(0xFF140C0B)
val surfaceContainerLowDark = Color(0xFF231918)
val surfaceContainerDark = Color(0xFF271D1C)
val surfaceContainerHighDark = Color(0xFF322827)
val surfaceContainerHighestDark = Color(0xFF3D3231)

// Medium Contrast DarkColorScheme için renkler
val primaryDarkMediumContrast = Color(0xFFFFD2CD)
/**
 * Medium contrast lightens the accent roles, and all four container on-colors become pure black.
 */
val onPrimaryDarkMediumContrast = Color(0xFF481311)
val primaryContainerDarkMediumContrast = Color(0xFFCC7B74)
val onPrimaryContainerDarkMediumContrast = Color(0xFF000000)
val secondaryDarkMediumContrast = Color(0xFFFED2CE)
val onSecondaryDarkMediumContrast = Color(0xFF381F1D)
val secondaryContainerDarkMediumContrast = Color(0xFFAD8884)
val onSecondaryContainerDarkMediumContrast = Color(0xFF000000)
val tertiaryDarkMediumContrast = Color(0xFFF8D8A0)
val onTertiaryDarkMediumContrast = Color(0xFF332300)
val tertiaryContainerDarkMediumContrast = Color(0xFFA88D5B)
val onTertiaryContainerDarkMediumContrast = Color(0xFF000000)
val errorDarkMediumContrast = Color(0xFFFFD2CC)
val onErrorDarkMediumContrast = Color(0xFF540003)
val errorContainerDarkMediumContrast = Color(0xFFFF5449)
val onErrorContainerDarkMediumContrast = Color(0xFF000000)
val backgroundDarkMediumContrast = Color(0xFF1A1110)
val onBackgroundDarkMediumContrast = Color(0xFFF1DEDC)
val surfaceDarkMediumContrast = Color(0xFF1A1110)
/**
 * Lowercase hex digits mean the same value, so 0xFFffffff is opaque white, matching the uppercase
 * form.
 */
val onSurfaceDarkMediumContrast = Color(0xFFffffff)
val surfaceVariantDarkMediumContrast = Color(0xFF534342)
val onSurfaceVariantDarkMediumContrast = Color(0xFFEED7D5)
val outlineDarkMediumContrast = Color(0xFFC2ADAB)
val outlineVariantDarkMediumContrast = Color(0xFF9F8C8A)
val scrimDarkMediumContrast = Color(0xFF000000)
val inverseSurfaceDarkMediumContrast = Color(0xFFF1DEDC)
val inverseOnSurfaceDarkMediumContrast = Color(0xFF322827)
val inversePrimaryDarkMediumContrast = Color(0xFF743430)
val surfaceDimDarkMediumContrast = Color(0xFF1A1110)
val surfaceBrightDarkMediumContrast = Color(0xFF4D4241)
val surfaceContainerLowestDarkMediumContrast = Color(0xFF0D0605)
val surfaceContainerLowDarkMediumContrast = Color(0xFF251B1A)
val surfaceContainerDarkMediumContrast = Color(0xFF302524)
val surfaceContainerHighDarkMediumContrast = Color(0xFF3B302F)
val surfaceContainerHighestDarkMediumContrast = Color(0xFF463B3A)

// High Contrast DarkColorScheme için renkler
val primaryDarkHighContrast = Color(0xFFFFECEA)
/**
 * In the high-contrast dark set, the on-colors for primary, secondary, tertiary and error are pure
 * black. outline reuses primary's FFECEA value, and onSurface and onSurfaceVariant are pure white.
 */
val onPrimaryDarkHighContrast = Color(0xFF000000)
val primaryContainerDarkHighContrast = Color(0xFFFFAEA7)
val onPrimaryContainerDarkHighContrast = Color(0xFF220001)
val secondaryDarkHighContrast = Color(0xFFFFECEA)
val onSecondaryDarkHighContrast = Color(0xFF000000)
val secondaryContainerDarkHighContrast = Color(0xFFE3B9B5)
val onSecondaryContainerDarkHighContrast = Color(0xFF190605)
val tertiaryDarkHighContrast = Color(0xFFFFEED4)
val onTertiaryDarkHighContrast = Color(0xFF000000)
val tertiaryContainerDarkHighContrast = Color(0xFFDDBF89)
val onTertiaryContainerDarkHighContrast = Color(0xFF120A00)
val errorDarkHighContrast = Color(0xFFFFECE9)
val onErrorDarkHighContrast = Color(0xFF000000)
val errorContainerDarkHighContrast = Color(0xFFFFAEA4)
val onErrorContainerDarkHighContrast = Color(0xFF220001)
val backgroundDarkHighContrast = Color(0xFF1A1110)
val onBackgroundDarkHighContrast = Color(0xFFF1DEDC)
val surfaceDarkHighContrast = Color(0xFF1A1110)
val onSurfaceDarkHighContrast = Color(0xFFffffff)
val surfaceVariantDarkHighContrast = Color(0xFF534342)
val onSurfaceVariantDarkHighContrast = Color(0xFFffffff)
val outlineDarkHighContrast = Color(0xFFFFECEA)
val outlineVariantDarkHighContrast = Color(0xFFD4BEBB)
val scrimDarkHighContrast = Color(0xFF000000)
val inverseSurfaceDarkHighContrast = Color(0xFFF1DEDC)
val inverseOnSurfaceDarkHighContrast = Color(0xFF000000)
val inversePrimaryDarkHighContrast = Color(0xFF743430)
val surfaceDimDarkHighContrast = Color(0xFF1A1110)
val surfaceBrightDarkHighContrast = Color(0xFF5A4D4C)
/**
 * This Lowest container is pure black, the darkest step in any of the three dark ladders (compare
 * 140C0B and 0D0605).
 */
val surfaceContainerLowestDarkHighContrast = Color(0xFF000000)
val surfaceContainerLowDarkHighContrast = Color(0xFF271D1C)
val surfaceContainerDarkHighContrast = Color(0xFF392E2D)
val surfaceContainerHighDarkHighContrast = Color(0xFF443938)
val surfaceContainerHighestDarkHighContrast = Color(0xFF504443)
