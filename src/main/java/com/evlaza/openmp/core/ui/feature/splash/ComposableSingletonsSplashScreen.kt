package com.evlaza.openmp.core.ui.feature.splash

import androidx.compose.runtime.Composable

/**
 * Object vals are initialized once, so every caller shares this single lambda instance.
 */
object ComposableSingletonsSplashScreen {

    /** Mostra a SplashScreen com os valores padrão. */
    internal val splashScreenPreview: @Composable () -> Unit = {
        SplashScreen()
    }
}
