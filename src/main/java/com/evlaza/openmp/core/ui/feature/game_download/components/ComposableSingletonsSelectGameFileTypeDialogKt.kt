/*
 * Keeps one shared composable lambda that fills a button row with a localized label in
 * dinProBlackFamily at 18sp.
 */
package com.evlaza.openmp.core.ui.feature.game_download.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily

internal object ComposableSingletonsSelectGameFileTypeDialogKt {
    /**
     * Stored as a val, the same lambda instance is reused by every caller.
     */
    val selectButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.feature_download_selecionar),
            fontFamily = dinProBlackFamily,
            fontSize = 18.sp
        )
    }
}
