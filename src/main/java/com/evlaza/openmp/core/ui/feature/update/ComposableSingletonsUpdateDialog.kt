/*
 * Builds a preview that shows the available-update content inside a 460 dp settings card placed in
 * a full-size box. The state marks the phase as Available and takes totalBytes from
 * previewUpdate's own size.
 */
package com.evlaza.openmp.core.ui.feature.update

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.core.ui.components.clSettingsCard

object ComposableSingletonsUpdateDialogKt {

    /** Cartão de atualização disponível, com callbacks vazios. */
    internal val availableUpdatePreview: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Padding comes after clSettingsCard, so the 16 dp inset sits inside the card rather
            // than around it.
            Box(
                modifier = Modifier
                    .width(460.dp)
                    .clSettingsCard()
                    .padding(16.dp),
            ) {
                // The five empty lambdas make every action in this preview do nothing.
                AvailableUpdateContent(
                    UpdateUiState(
                        phase = UpdatePhase.Available,
                        update = previewUpdate,
                        totalBytes = previewUpdate.sizeBytes,
                    ),
                    previewUpdate,
                    {},
                    {},
                    {},
                    {},
                    {},
                )
            }
        }
    }
}
