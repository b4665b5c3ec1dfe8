/*
 * Draws a Material 3 top app bar with the given title and a bordered back-arrow button at the
 * start, on a transparent container. The caller passes onNavigationClick to react to the button;
 * by default it does nothing, so the button stays inert unless wired. A preview shows the bar
 * inside CLRolePlayTheme.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.Gray40
import com.evlaza.openmp.core.ui.theme.White60
import com.evlaza.openmp.core.ui.theme.White80

/**
 * The navigation button is a 40.dp square with a 1.dp Gray40 outline in the medium shape, and its
 * auto-mirrored arrow flips in right-to-left layouts. Only the title and navigation slots are
 * filled, so no action icons appear on the right.
 */
@Composable
fun CLTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    onNavigationClick: () -> Unit = {}
) {
    // The transparent container lets the screen background show through. The title Text sets its
    // own White80 color, which overrides the White60 titleContentColor. The outer 16.dp padding
    // adds to the title's own padding.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = White80,
                style = MaterialTheme.typography.titleLarge
            )
        },
        modifier = modifier.padding(horizontal = 16.dp),
        navigationIcon = {
            IconButton(
                modifier = Modifier
                    .size(40.dp)
                    .border(
                        width = 1.dp,
                        color = Gray40,
                        shape = ShapeDefaults.Medium
                    ),
                onClick = onNavigationClick,
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                        contentDescription = "Go back"
                    )
                }
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            titleContentColor = White60
        )
    )
}

/**
 * The preview passes no click handler, so the button does nothing here; the theme wrap supplies
 * the titleLarge typography the title reads.
 */
@Preview(showBackground = true)
@Composable
private fun CLTopAppBarPreview() {
    CLRolePlayTheme {
        CLTopAppBar(title = "Lorem Ipsum")
    }
}
