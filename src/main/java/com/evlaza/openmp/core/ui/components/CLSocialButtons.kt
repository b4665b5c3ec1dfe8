/*
 * Renders a row of square, clickable social-link tiles and opens each tile's web address through
 * the platform URI handler when it is tapped. CLSocialButtons chooses which tiles appear and
 * passes the shared size and highlight settings to each one. The private CLSocialButton draws a
 * single tile and uses the icon resource it receives to pick the tile's gradient.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.clChipShape
import com.evlaza.openmp.core.ui.theme.ClSocialTileFill
import com.evlaza.openmp.core.ui.theme.ClSocialTileStroke
import com.evlaza.openmp.core.ui.theme.clWhite

/**
 * Tiles appear in a fixed order: Discord first when showDiscord is true, then YouTube, then
 * Instagram. When showDiscord is false, only two tiles are drawn. Each contentDescription is the
 * same address that the tile opens, so accessibility services read out the link.
 */
@Composable
fun CLSocialButtons(
  modifier: Modifier = Modifier,
  showDiscord: Boolean = true,
  tileSize: Dp = 34.dp,
  iconSize: Dp = 15.dp,
  spacing: Dp = 8.dp,
  highlighted: Boolean = false,
) {
  // Read once during composition and captured by each onClick lambda, so openUri runs only on a
  // tap, never while composing.
  val uriHandler = LocalUriHandler.current

  // spacedBy places gaps only between tiles. With the defaults, three tiles are 34*3 + 8*2 =
  // 118.dp wide.
  Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(spacing)) {
    if (showDiscord) {
      CLSocialButton(
        contentDescription = "https://discord.com/invite/exampleinvite",
        iconRes = R.drawable.ic_discord,
        tileSize = tileSize,
        iconSize = iconSize,
        highlighted = highlighted,
        onClick = { uriHandler.openUri("https://discord.com/invite/exampleinvite") },
      )
    }
    CLSocialButton(
      contentDescription = "https://www.youtube.com/@examplechannel/videos",
      iconRes = R.drawable.ic_youtube,
      tileSize = tileSize,
      iconSize = iconSize,
      highlighted = highlighted,
      onClick = { uriHandler.openUri("https://www.youtube.com/@examplechannel/videos") },
    )
    CLSocialButton(
      contentDescription = "https://instagram.com/exampleprofile",
      iconRes = R.drawable.ic_instagram,
      tileSize = tileSize,
      iconSize = iconSize,
      highlighted = highlighted,
      onClick = { uriHandler.openUri("https://instagram.com/exampleprofile") },
    )
  }
}

/**
 * iconRes is both the drawn image and the key for the highlight gradient. Any resource other than
 * the Discord or Instagram icon gets the third gradient, which here is YouTube's.
 */
@Composable
private fun CLSocialButton(
  contentDescription: String,
  iconRes: Int,
  tileSize: Dp,
  iconSize: Dp,
  highlighted: Boolean,
  onClick: () -> Unit,
) {
  // Built on every recomposition, even when highlighted is false.
  val highlightBrush =
    when (iconRes) {
      R.drawable.ic_discord ->
        Brush.linearGradient(
          colors = listOf(Color(0xFF737DF8), Color(0xFF5865F2))
        )
      R.drawable.ic_instagram ->
        Brush.linearGradient(
          colors =
            listOf(
              Color(0xFF833AB4),
              Color(0xFFE1306C),
              Color(0xFFFCAF45),
            )
        )
      else ->
        Brush.linearGradient(
          colors = listOf(Color(0xFFFF233B), Color(0xFFCC001B))
        )
    }

  // Clip comes before clickable so the press ripple stays inside the chip shape. The highlight
  // gradient is painted after the base fill and covers it, and the border is drawn on top of both.
  Box(
    contentAlignment = Alignment.Center,
    modifier =
      Modifier.size(tileSize)
        .clip(clChipShape)
        .background(ClSocialTileFill, clChipShape)
        .then(if (highlighted) Modifier.background(highlightBrush, clChipShape) else Modifier)
        .border(1.dp, ClSocialTileStroke, clChipShape)
        .clickable(role = Role.Button, onClick = onClick),
  ) {
    // Without a highlight, the icon is tinted white at 0.86 alpha. With a highlight, the filter is
    // null, so the drawable shows untinted over the gradient.
    Image(
      painter = painterResource(iconRes),
      contentDescription = contentDescription,
      modifier = Modifier.size(iconSize),
      contentScale = ContentScale.Fit,
      colorFilter = if (highlighted) null else ColorFilter.tint(clWhite.copy(alpha = 0.86f)),
    )
  }
}
