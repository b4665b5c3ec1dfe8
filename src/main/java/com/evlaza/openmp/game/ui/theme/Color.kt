/*
 * Declares the app's fixed palette as top-level Compose Color and Brush constants, set once when
 * the file's properties are initialized and never changed. Each Color literal is read as
 * 0xAARRGGBB, so the first byte is opacity: 0xFF is opaque and 0x00 fully transparent. The
 * constants form a named scale palette, two brushes, six sets of role colors whose names follow
 * the Material 3 color scheme roles for light and dark at standard, medium and high contrast, and
 * a chat palette built largely on translucency. Every value is its own literal, so two names
 * holding the same color do not follow each other when one is edited.
 */
package com.evlaza.openmp.game.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Colors
val White100 = Color(0xFFFFFFFF)
/**
 * The number after a family name is only part of the name. Within a family the values need not get
 * lighter or darker in step with it, so compare the hex values before relying on any order.
 */
val White80 = Color(0xFFE6E6E6)
val White60 = Color(0xFFCCCCCC)
/**
 * Alpha 0x33 is 51/255, about 20%, and 0x66 is 102/255, 40%. For example, TranslucentBlack drawn
 * over white gives 255 × (1 − 0.4) = 153 in each channel, a mid gray.
 */
val TranslucentWhite = Color(0x33FFFFFF)
val TranslucentBlack = Color(0x66000000)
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
 * Several Red entries repeat role colors further down as separate literals. Red80 matches
 * primaryDark, Red40 matches outlineVariantLight, Red60 matches outlineDark and Red20 matches
 * onPrimaryDark.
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
 * copy keeps White100's RGB and sets alpha to 0.5, so Gray is half-transparent white rather than a
 * gray RGB value. White100 is declared earlier in this file, so it is already initialized when
 * this line reads it.
 */
val Gray = White100.copy(alpha = 0.5f)
/**
 * Both gradient stops are Blue40, so this brush paints one solid color across its width. It can
 * still be passed wherever a Brush is required.
 */
val ButtonGradient = Brush.horizontalGradient(
    listOf(
        Blue40,
        Blue40
    )
)
/**
 * Both stops share RGB 0x272727. Alpha falls from 0xB3 (about 70%) to 0x80 (about 50%), so the
 * card fades left to right. horizontalGradient with default bounds spans the full width of the
 * area being drawn.
 */
val CardGradient = Brush.horizontalGradient(
    listOf(
        Color(0xB3272727),
        Color(0x80272727)
    )
)

/**
 * This is the light set at standard contrast. Each role X is paired with onX, the color meant for
 * content drawn on top of X. backgroundLight, surfaceLight and surfaceBrightLight all hold
 * 0xFFFFF8F7.
 */
val primaryLight = Color(0xFF904A45)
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
val inversePrimaryLight = Color(0xFFFFB3AD)
val surfaceDimLight = Color(0xFFE8D6D4)
val surfaceBrightLight = Color(0xFFFFF8F7)
val surfaceContainerLowestLight = Color(0xFFFFFFFF)
val surfaceContainerLowLight = Color(0xFFFFF0EF)
val surfaceContainerLight = Color(0xFFFCEAE8)
val surfaceContainerHighLight = Color(0xFFF6E4E2)
val surfaceContainerHighestLight = Color(0xFFF1DEDC)
/**
 * In the light set at medium contrast, the primary, secondary, tertiary and error roles are darker
 * than at standard contrast, and each onXContainer becomes opaque white.
 */
val primaryLightMediumContrast = Color(0xFF5E2320)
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
/**
 * At high contrast, onSurface and onSurfaceVariant become pure black. The surface and background
 * fills stay the same as the other light sets.
 */
val primaryLightHighContrast = Color(0xFF511917)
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
/**
 * This is the dark set at standard contrast. primaryDark equals inversePrimaryLight, and
 * inversePrimaryDark equals primaryLight, so the light and dark primaries swap roles. Editing one
 * side does not update the other.
 */
val primaryDark = Color(0xFFFFB3AD)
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
val surfaceContainerLowestDark = Color(0xFF140C0B)
val surfaceContainerLowDark = Color(0xFF231918)
val surfaceContainerDark = Color(0xFF271D1C)
val surfaceContainerHighDark = Color(0xFF322827)
val surfaceContainerHighestDark = Color(0xFF3D3231)
/**
 * In the dark set at medium contrast, each onXContainer is pure black and the container colors are
 * mid-tones.
 */
val primaryDarkMediumContrast = Color(0xFFFFD2CD)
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
val onSurfaceDarkMediumContrast = Color(0xFFFFFFFF)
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
/**
 * At high contrast, surfaceContainerLowest is pure black, and the onPrimary, onSecondary,
 * onTertiary and onError roles are also black.
 */
val primaryDarkHighContrast = Color(0xFFFFECEA)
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
val onSurfaceDarkHighContrast = Color(0xFFFFFFFF)
val surfaceVariantDarkHighContrast = Color(0xFF534342)
val onSurfaceVariantDarkHighContrast = Color(0xFFFFFFFF)
val outlineDarkHighContrast = Color(0xFFFFECEA)
val outlineVariantDarkHighContrast = Color(0xFFD4BEBB)
val scrimDarkHighContrast = Color(0xFF000000)
val inverseSurfaceDarkHighContrast = Color(0xFFF1DEDC)
val inverseOnSurfaceDarkHighContrast = Color(0xFF000000)
val inversePrimaryDarkHighContrast = Color(0xFF743430)
val surfaceDimDarkHighContrast = Color(0xFF1A1110)
val surfaceBrightDarkHighContrast = Color(0xFF5A4D4C)
val surfaceContainerLowestDarkHighContrast = Color(0xFF000000)
val surfaceContainerLowDarkHighContrast = Color(0xFF271D1C)
val surfaceContainerDarkHighContrast = Color(0xFF392E2D)
val surfaceContainerHighDarkHighContrast = Color(0xFF443938)
val surfaceContainerHighestDarkHighContrast = Color(0xFF504443)
/**
 * chatBluePrimary is opaque white. Most chat colors below are translucent, so they tint the scene
 * behind them rather than hide it. chatBlueContainer is at 0xB3 (about 70%), chatBlueContainerDim
 * at 0xA6 (about 65%) and chatBlueDialogContainer at 0xEB (about 92%).
 */
val chatBluePrimary = Color(0xFFFFFFFF)
val chatBlueBright = Color(0xFFF2F5FA)
val chatBlueDeep = Color(0xFF2E3644)
val chatBlueSurfaceDark = Color(0xFF0C1018)
/**
 * chatBlueSurface and chatBlueSurfaceDark are opaque. chatBlueContainer and
 * chatBlueDialogContainer share one RGB and differ only in alpha.
 */
val chatBlueSurface = Color(0xFF151B26)
val chatBlueContainer = Color(0xB3121722)
val chatBlueContainerDim = Color(0xA60E121B)
val chatBlueDialogContainer = Color(0xEB121722)
/**
 * chatBlueOutline and chatBlueOutlineFocused are the same white at different alphas: 0x59 (about
 * 35%) versus 0xE6 (about 90%). chatBlueSelection reuses the 0x59 value.
 */
val chatBlueOutline = Color(0x59FFFFFF)
val chatBlueOutlineFocused = Color(0xE6FFFFFF)
/**
 * chatBlueOnSurface is opaque, while the placeholder below is the same white family at alpha 0x99
 * (153/255, 60%). Placeholder text therefore shows some of the field behind it.
 */
val chatBlueOnSurface = Color(0xFFF7F9FC)
val chatBluePlaceholder = Color(0x99FFFFFF)
val chatBlueSelection = Color(0x59FFFFFF)
/**
 * The message scrim and scroll track share RGB 0x0A0D14 at 0x66 (40%) and 0x33 (20%). Over
 * chatBlueSurface's red channel of 0x15 = 21, the scrim gives about 0.4 × 10 + 0.6 × 21 ≈ 17.
 */
val chatBlueMessageScrim = Color(0x660A0D14)
val chatBlueScrollTrack = Color(0x330A0D14)
/**
 * Alpha 0x80 is 128/255, about 50% white. The thumb stands out against the 20% dark track under
 * it.
 */
val chatBlueScrollThumb = Color(0x80FFFFFF)
/**
 * chatBlueOnAccent is opaque and near-black.
 */
val chatBlueOnAccent = Color(0xFF0E121A)
/**
 * At 0x8C (140/255, about 55%), this is chatBlueSurface's RGB made translucent.
 */
val chatBlueRowIdle = Color(0x8C151B26)
/**
 * This is chatBlueSurfaceDark's RGB at 0xCC, or 80% opacity.
 */
val chatBlueHeader = Color(0xCC0C1018)
/**
 * chatDangerContainer is about 90% opaque at alpha 0xE6, so a little of the background shows
 * through. chatDangerOnContainer is fully opaque for the content on it.
 */
val chatDangerContainer = Color(0xE6B3261E)
val chatDangerOnContainer = Color(0xFFFFE7E4)
