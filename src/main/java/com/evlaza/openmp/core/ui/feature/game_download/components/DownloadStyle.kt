/*
 * Defines the download screen's shared look: three colors, a 16dp rounded shape, a panel modifier
 * built from them, and a branded header. downloadPanel reads the border color and the shape, so
 * changing either updates every panel's clip and outline together.
 */
package com.evlaza.openmp.core.ui.feature.game_download.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily

val downloadRed = Color(0xFFFA1938)

val downloadMuted = Color(0xFFB5B6BE)

val downloadBorder = Color(0xFF393A40)

val DownloadShape = RoundedCornerShape(16.dp)

/**
 * Clipping comes first so the background fill follows the rounded corners; the border is drawn
 * last with the same shape, so its outline matches the clip.
 */
fun Modifier.downloadPanel(): Modifier {
    return this.clip(DownloadShape)
        .background(Color(0xF2111215))
        .border(1.dp, downloadBorder, DownloadShape)
}

/**
 * Stacks the logo, the brand label and a small tagline, centered and packed at the top;
 * fillMaxWidth is added to the caller's modifier so centering spans the full width.
 */
@Composable
fun DownloadBrand(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is drawn larger than its 40dp slot without enlarging the layout.
        Box(
            modifier = Modifier.size(40.dp),
            contentAlignment = Alignment.Center
        ) {
            // requiredSize ignores the parent Box's 40dp constraint, so the 105dp image spills
            // past it, centered.
            Image(
                painter = painterResource(id = R.drawable.clllogo_transparente_small),
                contentDescription = null,
                modifier = Modifier.requiredSize(105.dp),
                contentScale = ContentScale.Fit
            )
        }
        Text(
            text = stringResource(id = R.string.feature_home_marca_label),
            color = Color.White,
            fontFamily = dinProBlackFamily,
            fontSize = 14.sp
        )
        // Letter spacing in em scales with font size: 0.35em at 7sp gives about 2.45sp between
        // characters.
        Text(
            text = stringResource(id = R.string.home_minimal_roleplay),
            color = Color.White,
            fontSize = 7.sp,
            letterSpacing = 0.35.em
        )
    }
}
