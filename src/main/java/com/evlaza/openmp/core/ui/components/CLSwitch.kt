/*
 * Draws a fixed-height settings row with a title, a smaller grey description beneath it, a switch
 * pinned to the right edge, and an optional divider along the bottom. Taps and toggle semantics
 * are handled by the row itself, and the inner switch only mirrors the state passed in. A preview
 * renders one row inside the app theme.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.Gray20
import com.evlaza.openmp.core.ui.theme.Gray60
import com.evlaza.openmp.core.ui.theme.Red20
import com.evlaza.openmp.core.ui.theme.Red40
import com.evlaza.openmp.core.ui.theme.Red60
import com.evlaza.openmp.core.ui.theme.Red80
import com.evlaza.openmp.core.ui.theme.White80

/**
 * The checked state is hoisted. isChecked only sets what is shown, so the switch stays put unless
 * onCheckedChange updates the value passed back in. The whole row toggles.
 */
@Composable
fun CLSettingsSwitchItem(
    title: String,
    description: String,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isChecked: Boolean = false,
    showDivider: Boolean = true,
    enabled: Boolean = true,
    shape: CornerBasedShape = MaterialTheme.shapes.medium
) {
    // The height is fixed at 60.dp, so the title and description share that space however long
    // they are. When enabled is false, toggleable ignores taps and the switch is drawn in its
    // disabled colours.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .toggleable(value = isChecked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .background(MaterialTheme.colorScheme.surfaceContainer.copy(alpha = 0.5f), shape)
    ) {
        // All four references are created even when showDivider is false and no divider uses its
        // reference.
        val (text, desc, switch, divider) = createRefs()
        Text(
            text = title,
            modifier = Modifier.constrainAs(text) {
                top.linkTo(parent.top, 8.dp)
                start.linkTo(parent.start, 8.dp)
            },
            color = White80,
            fontSize = 16.sp
        )

        // Passing null for onCheckedChange leaves the switch with no click handling of its own, so
        // a tap on it reaches the row's toggleable and onCheckedChange is called once.
        Switch(
            checked = isChecked,
            onCheckedChange = null,
            modifier = Modifier.constrainAs(switch) {
                end.linkTo(parent.end, 8.dp)
                // Linking both top and bottom to the parent centres the switch vertically in the
                // row.
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Red20,
                checkedTrackColor = Red80,
                uncheckedThumbColor = Red40,
                uncheckedTrackColor = Red20,
                uncheckedBorderColor = Red60
            )
        )

        Text(
            text = description,
            modifier = Modifier.constrainAs(desc) {
                // Tied to the title's bottom and the parent's bottom, the description is centred
                // in the space left below the title.
                top.linkTo(text.bottom)
                start.linkTo(parent.start, 8.dp)
                bottom.linkTo(parent.bottom)
            },
            color = Gray60,
            fontSize = 14.sp
        )

        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.constrainAs(divider) {
                    // Links to both the start and the end, so the divider spans the full row width
                    // at the bottom edge.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                color = Gray20
            )
        }
    }
}

@Preview
@Composable
private fun CLSwitchPreview() {
    CLRolePlayTheme {
        // isChecked is left at its default of false, so the preview shows the unchecked colours.
        CLSettingsSwitchItem(title = "Test", description = "Test Desc", onCheckedChange = {})
    }
}
