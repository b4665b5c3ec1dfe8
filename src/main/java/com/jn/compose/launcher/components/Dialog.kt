/*
 * Shows a 350 by 200 dp panel centred over the full parent, using the theme's secondary container
 * colour and medium shape, with caller content stacked top-left in a column.
 */
package com.jn.compose.launcher.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Dialog(modifier: Modifier = Modifier,
           content: @Composable ColumnScope.() -> Unit
) {
    // This Box ignores the caller's modifier and fills the parent, which gives the panel its
    // centring area.
    Box(modifier = Modifier.fillMaxSize()) {
        // Padding follows background and size, so the 8 dp inset stays inside the coloured area.
        Column (
            modifier = modifier
                .align(Alignment.Center)
                .background(
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    shape = MaterialTheme.shapes.medium
                )
                .size(350.dp, 200.dp)
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}
