/*
 * Shows a Material 3 alert dialog whose title, message and two button labels are all looked up
 * from string resource ids when composed. The caller's click callbacks and modifier are passed
 * straight into AlertDialog, and a preview renders the dialog inside the app theme.
 */
package com.evlaza.openmp.core.ui.components

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme

/**
 * The confirm and dismiss buttons each take their own callback. onDismissRequest, which fires on a
 * back press or an outside tap, defaults to a no-op, so the dialog stays open unless the caller
 * closes it.
 */
@Composable
fun CLAlertDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    @StringRes dismissTextRes: Int,
    @StringRes confirmTextRes: Int,
    onConfirmButton: () -> Unit,
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    onDismissButton: () -> Unit,
) {

    // The theme's surfaceContainer color replaces AlertDialog's default container color.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirmButton) {
                Text(
                    text = stringResource(id = confirmTextRes,)
                )
            }
        },
        modifier = modifier,
        dismissButton = {
            TextButton(onClick = onDismissButton) {
                Text(
                    text = stringResource(id = dismissTextRes,)
                )
            }
        },
        title = {
            Text(
                text = stringResource(id = titleRes,),
            )
        },
        text = {
            Text(
                text = stringResource(id = messageRes,),
            )
        },
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
    )
}


@Preview("ON_ERROR")
@Composable
private fun CLAlertDialogPreview() {
    // Wrapping the preview in the app theme makes MaterialTheme.colorScheme resolve to the app's
    // colors.
    CLRolePlayTheme {
        CLAlertDialog(
            R.string.error_alert_dialog_title,
            R.string.error_alert_dialog_message,
            R.string.error_alert_dialog_confirm_text,
            R.string.error_alert_dialog_confirm_text,
            onConfirmButton = {

            },
            onDismissButton = {

            }
        )
    }
}
