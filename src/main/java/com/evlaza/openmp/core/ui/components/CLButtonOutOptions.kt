/*
 * Draws a translucent, fixed-height clickable bar that shows a label followed by an arrow icon,
 * both tinted White80. The caller supplies the label, the click handler and any extra modifier. A
 * private preview renders it inside the app theme with sample text.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.White80

@Composable
fun CLButtonOutOptions(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so any size or padding it sets applies outside the 50dp
    // height and the clickable area. The half-alpha surfaceContainer lets content behind the bar
    // show through.
    Box(
        modifier = modifier
            .height(50.dp)
            .clickable(onClick = onClick)
            .background(
                color = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.5f)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The Row fills the Box and centres its children horizontally, which keeps the label and
        // icon grouped in the middle. As a result, the Box's TopStart alignment has no visible
        // effect.
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(
                text = text,
                style = MaterialTheme.typography.labelLarge,
                color = White80
            )
            Spacer(modifier = Modifier.width(16.dp))
            // The icon reuses the label as its content description and stays 16dp whatever the
            // text size.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_outward),
                contentDescription = text,
                modifier = Modifier.size(16.dp),
                tint = White80
            )
        }
    }
}


@Preview
@Composable
private fun CLButtonOutOptionsPreview() {
    CLRolePlayTheme {
        CLButtonOutOptions(
            onClick = {},
            text = "Texto de teste"
        )
    }
}
