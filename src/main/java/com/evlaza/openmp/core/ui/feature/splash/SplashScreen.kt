/*
 * Shows the app's splash screen and reports when its minimum display time has passed. SplashRoute
 * starts a one-time timer and calls its callback when the timer ends; SplashScreen only draws. The
 * layers stack in declaration order: a background brush, a cropped image, an overlay brush, two
 * edge glows, and then a column. The column holds a bobbing, pulsing logo with a crimson shadow
 * and a spinning weapon. One infinite transition drives all three animations for as long as the
 * screen is composed.
 */
package com.evlaza.openmp.core.ui.feature.splash

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.clCrimson
import com.evlaza.openmp.core.ui.theme.clLogoTint
import com.evlaza.openmp.core.ui.theme.clSplashBackgroundBrush
import com.evlaza.openmp.core.ui.theme.clSplashEdgeGlow
import com.evlaza.openmp.core.ui.theme.clSplashOverlayBrush
import com.evlaza.openmp.core.ui.theme.clWeaponTint
import kotlinx.coroutines.delay

/**
 * The fixed wait before onFinished runs. It does not depend on the animations, which keep running
 * until the caller removes the screen.
 */
private const val SPLASH_MIN_DURATION_MS = 2_400L
/**
 * One leg of the logo's bob and pulse. With Reverse, a full up-and-down cycle takes 3,200 ms, so
 * at 2,400 ms the logo is 800 ms into its return leg.
 */
private const val LOGO_HALF_CYCLE_MS = 1_600
/**
 * One full turn of the weapon. At 2,400 ms it has turned about 2400/4200 × 360 ≈ 206 degrees.
 */
private const val WEAPON_SPIN_MS = 4_200

@Composable
fun SplashRoute(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The effect below launches only once, so it reads the latest callback through this state
    // instead of the one captured at first composition.
    val currentOnFinished by rememberUpdatedState(onFinished)

    // The Unit key means recomposition does not restart the timer. If the route leaves composition
    // before the delay ends, the coroutine is cancelled and onFinished is never called.
    LaunchedEffect(Unit) {
        delay(SPLASH_MIN_DURATION_MS)
        currentOnFinished()
    }

    SplashScreen(modifier = modifier)
}

@Composable
fun SplashScreen(modifier: Modifier = Modifier) {
    val infiniteTransition = rememberInfiniteTransition(label = "splash")
    // The negative target moves the logo upward. The value is in dp and is converted to pixels
    // inside graphicsLayer.
    val logoTranslationY by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = -14f,
        animationSpec = infiniteRepeatable(
            animation = tween(LOGO_HALF_CYCLE_MS, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "logoTranslationY",
    )
    // This uses the same duration and easing as the translation, so the logo grows as it rises and
    // shrinks as it falls.
    val logoScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.035f,
        animationSpec = infiniteRepeatable(
            animation = tween(LOGO_HALF_CYCLE_MS, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "logoScale",
    )
    // Restart jumps from 360 back to 0, which is the same visible angle, so the spin looks
    // continuous. Linear easing keeps the speed constant.
    val weaponRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(WEAPON_SPIN_MS, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "weaponRotation",
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(clSplashBackgroundBrush),
    ) {
        // Crop fills the whole screen while keeping the image's aspect ratio, trimming whatever
        // overflows.
        Image(
            painter = painterResource(R.drawable.splash_background_clrp),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(clSplashOverlayBrush),
        )

        // The left glow fades from the glow colour to transparent over 320 dp. The next box
        // mirrors it on the right.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(320.dp)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            clSplashEdgeGlow,
                            Color.Transparent,
                        ),
                    ),
                ),
        )

        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(320.dp)
                .fillMaxHeight()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color.Transparent,
                            clSplashEdgeGlow,
                        ),
                    ),
                ),
        )

        // A vertical bias of -0.08 places the column slightly above true center.
        Column(
            modifier = Modifier.align(BiasAlignment(0f, -0.08f)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(244.dp)
                    .graphicsLayer {
                        // These values are read inside the graphicsLayer block, so each frame
                        // updates only the layer instead of recomposing the Box.
                        translationY = logoTranslationY.dp.toPx()
                        scaleX = logoScale
                        scaleY = logoScale
                    },
                contentAlignment = Alignment.Center,
            ) {
                // This is the shadow copy: the same drawable, tinted crimson at 16% alpha and
                // shifted 6 dp right and 10 dp down. It is declared first so the main logo draws
                // over it.
                Image(
                    painter = painterResource(R.drawable.clllogo_transparente_small),
                    contentDescription = null,
                    modifier = Modifier
                        .size(214.dp)
                        .offset(x = 6.dp, y = 10.dp)
                        .alpha(0.16f),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(clCrimson),
                )
                Image(
                    painter = painterResource(R.drawable.clllogo_transparente_small),
                    contentDescription = null,
                    modifier = Modifier.size(214.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(clLogoTint),
                )
            }

            // The -18 dp offset pulls the weapon up toward the logo. The rotation spins it about
            // the center of its 90 × 56 dp bounds.
            Image(
                painter = painterResource(R.drawable.splash_weapon_desert_eagle),
                contentDescription = null,
                modifier = Modifier
                    .width(90.dp)
                    .height(56.dp)
                    .offset(y = (-18).dp)
                    .alpha(0.95f)
                    .graphicsLayer {
                        rotationZ = weaponRotation
                    },
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(clWeaponTint),
            )
        }
    }
}

/**
 * Renders the screen in the dark theme for the design preview only.
 */
@Preview(showSystemUi = true)
@Composable
private fun SplashScreenPreview() {
    CLRolePlayTheme(darkTheme = true) {
        SplashScreen()
    }
}
