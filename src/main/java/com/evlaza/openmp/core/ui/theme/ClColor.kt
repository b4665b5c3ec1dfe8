/*
 * Top-level immutable values that set the app's Compose theme: solid colors, gradient brushes and
 * rounded corner shapes. Each color is a 32-bit ARGB hex literal, so the leading byte is the
 * opacity; many fills and strokes are translucent, so whatever is drawn beneath them shows
 * through. Several values alias others, so changing ClPlayBlue also changes the play brushes, the
 * selected list-card stroke and ClFocusStroke. Top-level properties in one file are initialized
 * from top to bottom, so an alias must stay below the value it reads.
 */
package com.evlaza.openmp.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

val clCrimson = Color(0xFF2E4B5C)
val ClCrimsonSoft = Color(0xFF476D83)
val ClCrimsonDark = Color(0xFF172632)
val ClCrimsonPanel = Color(0xFF141E28)
val clCrimsonTrack = Color(0xFF2B3E4A)

val clTextMuted = Color(0xFFA6B6C0)
val clLauncherMuted = Color(0xFF96C3A3)
val clLauncherTextSoft = Color(0xFFD8E7DD)
val clWhite = Color.White
val clLogoTint = Color(0xFFF6F3F4)
val clWeaponTint = Color(0xFFF7F4F5)

/**
 * These strokes all use the clSectionAccent RGB and differ only in alpha; for example 0x52 is
 * 82/255, about 32% opacity.
 */
val clChipStroke = Color(0x52E85F78)
val clIconButtonStroke = Color(0x5CE85F78)
val clSelectorPanelStroke = Color(0x73E85F78)
val clCardStroke = Color(0x5AE85F78)
val ClInputStroke = Color(0x66E85F78)
/**
 * Unlike the strokes above, this one uses a different RGB, at alpha 0x50 (80/255, about 31%).
 */
val clPanelStroke = Color(0x50E9C56B)

/**
 * An alpha of 0xC0 is 192/255, about 75%, so a card keeps a quarter of its backdrop visible.
 */
val clCardFill = Color(0xC0140910)
val clInputFill = Color(0xB311070D)
val clBadgeBlue = Color(0xFF163A7A)
val clDividerSoft = Color(0x22FFFFFF)
val ClHintText = Color(0xFFBBA7AD)

val ClPlayBlue = Color(0xFF04A0EC)

val ClGoldStart = Color(0xFFBAA03A)
val ClGoldEnd = Color(0xFFD5C27B)
val clGoldStroke = Color(0xFFC7AE4E)

val ClBlueButtonStart = Color(0xFF154A82)
val ClBlueButtonEnd = Color(0xFF205D9D)
val clBlueButtonStroke = Color(0x4D96C7EA)

val ClDangerStart = Color(0xFFFEF102)
val ClDangerEnd = Color(0xFFEB6820)

/**
 * With no offsets given, linearGradient runs from the top-left corner to the bottom-right, and the
 * three colors sit evenly at 0, 0.5 and 1 along that diagonal.
 */
val clSplashBackgroundBrush = Brush.linearGradient(
    colors = listOf(
        Color(0xFF210108),
        Color(0xFF43050F),
        Color(0xFF060103)
    )
)

/**
 * Both ends use the same color around a lighter center, so the overlay shades the left and right
 * edges evenly across the full drawing width.
 */
val clSplashOverlayBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0x38_100408),
        Color(0x24_000000),
        Color(0x38_100408)
    )
)

val clSplashEdgeGlow = Color(0x55B30D1F)

val clHeaderChipBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xD521190F),
        Color(0xD01A150C),
        Color(0xC5090805)
    )
)

val clIconButtonBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xD8231B10),
        Color(0xD11B160D),
        Color(0xC7090805)
    )
)

val clPanelBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xC01D160D),
        Color(0xC01A150C),
        Color(0xB1080705)
    )
)

val clSelectorPanelBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xD21F170E),
        Color(0xCF1A150C),
        Color(0xC3080705)
    )
)

val ClScreenScrimBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0x66000000),
        Color(0x30130707),
        Color(0x88050202)
    )
)

val ClScreenScrimSolid = Color(0x52060303)

/**
 * Both stops are the same color, so this brush paints one solid fill wherever a Brush is required.
 */
val clPlayButtonBrush = Brush.horizontalGradient(
    colors = listOf(
        ClPlayBlue,
        ClPlayBlue
    )
)

/**
 * ClGoldEnd fills both the middle and last stops, so the blend finishes halfway across and the
 * right half stays flat ClGoldEnd.
 */
val clGoldButtonBrush = Brush.horizontalGradient(
    colors = listOf(
        ClGoldStart,
        ClGoldEnd,
        ClGoldEnd
    )
)

val clBlueButtonBrush = Brush.horizontalGradient(
    colors = listOf(ClBlueButtonStart, ClBlueButtonEnd)
)

val clDangerButtonBrush = Brush.horizontalGradient(
    colors = listOf(ClDangerStart, ClDangerEnd)
)

val clChipShape = RoundedCornerShape(5.dp)
val clPanelShape = RoundedCornerShape(14.dp)
val clCardShape = RoundedCornerShape(20.dp)
val clInputShape = RoundedCornerShape(16.dp)
/**
 * RoundedCornerShape scales corners down when they exceed the shape's size, so 999.dp gives fully
 * round ends; for example, a 24.dp-tall badge ends up with 12.dp radii.
 */
val clBadgeShape = RoundedCornerShape(999.dp)

val clScreenBase = Color(0xFF04060A)  // Azul escuro noturno
val clScreenDepthBrush = Brush.verticalGradient(
    colors = listOf(
        Color(0xA6040509),
        Color(0x3D07060A),
        Color(0x70060409),
        Color(0xE6020306)
    )
)
/**
 * With default arguments, radialGradient centers on the drawing area and uses half its smaller
 * side as the radius, so the center stays clear and darkens toward the edge.
 */
val clScreenVignetteBrush = Brush.radialGradient(
    colors = listOf(
        Color(0x00000000),
        Color(0x38000000),
        Color(0xC201030A)
    )
)

// Vinhetas laterais com tom azulado
val clScreenSideBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0x99030508),
        Color(0x14000000),
        Color(0x00000000),
        Color(0x9105111F)
    )
)

/**
 * The last stop is fully transparent, so the glow fades out completely at the radius.
 */
val ClLogoGlowBrush = Brush.radialGradient(
    colors = listOf(
        Color(0x4DC2334E),
        Color(0x24741430),
        Color(0x00000000)
    )
)

val clHeroPanelBrush = Brush.linearGradient(
    colors = listOf(
        Color(0xDB1C1119),
        Color(0xD612090F),
        Color(0xCC070409)
    )
)
/**
 * An alias: this stroke follows ClInputStroke.
 */
val clHeroPanelStroke = ClInputStroke
val clHeroPanelShape = RoundedCornerShape(16.dp)

// Gradiente baseado no ClPlayBlue
val ClPlayBlueDeep = Color(0xFF0271A8)
val clPlayBlueLight = Color(0xFF3DC0FF)
/**
 * Three stops put ClPlayBlue in the exact middle, with the deeper shade on the left and the
 * lighter one on the right.
 */
val clPlayButtonGradient = Brush.horizontalGradient(
    colors = listOf(ClPlayBlueDeep, ClPlayBlue, clPlayBlueLight)
)

val clListCardBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xC0240911),
        Color(0xC219080D),
        Color(0xC10F0407)
    )
)
val clListCardStroke = Color(0x3FC2334E)
val clListCardSelectedBrush = Brush.horizontalGradient(
    colors = listOf(Color(0xD4132436), Color(0xD40F1B29), Color(0xD10A1119))
)
/**
 * An alias of ClPlayBlue, which ClFocusStroke also reads below.
 */
val ClListCardSelectedStroke = ClPlayBlue
val clListCardShape = RoundedCornerShape(18.dp)

val clStatPillFill = Color(0xB315050A)
val clStatPillStroke = Color(0x4DC2334E)
val clStatPillShape = RoundedCornerShape(12.dp)

/**
 * Underscores in the literal are ignored; 0x2E is 46/255, about 18% white.
 */
val clTrackFill = Color(0x2E_FFFFFF)
val ClOnlineGreen = Color(0xFF3DD68C)

val ClPendingAmber = Color(0xFFE8B23A)
val clSectionAccent = Color(0xFFE85F78)

val clCommunityBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xCF1E141B),
        Color(0xC8150C12),
        Color(0xBE080409)
    )
)
/**
 * This uses the clSectionAccent RGB at alpha 0x47, about 28%.
 */
val clCommunityStroke = Color(0x47E85F78)
val clCommunityShape = RoundedCornerShape(14.dp)

val ClDiscordTileFill = Color(0x3D5865F2)
val ClDiscordTileStroke = Color(0x665865F2)
val ClSocialTileFill = Color(0x4D120910)
val ClSocialTileStroke = Color(0x2EE85F78)

val ClShopGold = Color(0xFFE6CE8C)
val clShopBrush = Brush.horizontalGradient(
    colors = listOf(
        Color(0xD62A2110),
        Color(0xCF191208),
        Color(0xC30B0804)
    )
)
val clShopStroke = Color(0x6BC7AE4E)
val ClShopTileFill = Color(0x3DC7AE4E)
val clShopShape = RoundedCornerShape(14.dp)

val clAvatarBrush = Brush.linearGradient(
    colors = listOf(Color(0xFF8E2438), Color(0xFF45121F), Color(0xFF230910))
)
val clAvatarStroke = Color(0x8AE85F78)
val clAvatarShape = RoundedCornerShape(12.dp)
/**
 * This resolves to ClPlayBlue through ClListCardSelectedStroke, so it must stay below that
 * declaration to be initialized.
 */
val ClFocusStroke = ClListCardSelectedStroke

/**
 * These are On/Off pairs for track, stroke and thumb; the off track is translucent, while the on
 * track and both thumbs are opaque.
 */
val clSwitchTrackOn = Color(0xFFB23049)
val clSwitchTrackOff = Color(0x59422730)
val clSwitchStrokeOn = Color(0x80FFC2CD)
val clSwitchStrokeOff = Color(0x33E85F78)
val clSwitchThumbOn = Color(0xFFFFF2F5)
val clSwitchThumbOff = Color(0xFFA9B4BA)

// Superfície neutra.
val clSubtleFill = Color(0x4D05030A)
val clSubtleStroke = Color(0x1AFFFFFF)
val clSubtleShape = RoundedCornerShape(10.dp)

// Superfície de aviso.
val clWarningFill = Color(0x1FE8B23A)
/**
 * Fill and stroke both reuse the ClPendingAmber RGB, at alphas 0x1F (about 12%) and 0x47 (about
 * 28%).
 */
val clWarningStroke = Color(0x47E8B23A)
val ClWarningText = Color(0xFFF0C888)
