/*
 * Shows a modal form where the player types a name, a command and a description, toggles whether
 * the command runs directly, and hands the result to the caller as a Command. DialogAddCommand
 * holds the four values in remembered Compose state and passes each one down to the private
 * DialogField and DialogSwitch rows, which report edits back through callbacks. The Command is
 * built only when Adicionar is pressed, from whatever the state holds at that moment. Cancelar
 * calls onDismiss, and all colours come from the chat blue theme values.
 */
package com.evlaza.openmp.game.ui.hud.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.ui.theme.chatBlueBright
import com.evlaza.openmp.game.ui.theme.chatBlueContainerDim
import com.evlaza.openmp.game.ui.theme.chatBlueDialogContainer
import com.evlaza.openmp.game.ui.theme.chatBlueOnAccent
import com.evlaza.openmp.game.ui.theme.chatBlueOnSurface
import com.evlaza.openmp.game.ui.theme.chatBluePlaceholder
import com.evlaza.openmp.game.ui.theme.chatBluePrimary
import com.evlaza.openmp.game.ui.theme.chatBlueOutline
import com.evlaza.openmp.game.ui.theme.chatBlueOutlineFocused
import com.evlaza.openmp.game.ui.theme.chatBlueSelection

/**
 * The dialog never closes itself; the caller decides when to stop showing it, normally from
 * onDismiss.
 */
@Composable
fun DialogAddCommand(
    onDismiss: () -> Unit,
    onAddCommand: (Command) -> Unit,
    modifier: Modifier = Modifier
) {
    // These values live only while the dialog stays in composition, so each time it is shown again
    // the three text fields start empty and executeDirect starts true.
    var name by remember { mutableStateOf("") }
    var command by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var executeDirect by remember { mutableStateOf(true) }

    // The empty onDismissRequest means a back press or a tap outside leaves the dialog open; only
    // the Cancelar button reaches the caller's onDismiss.
    Dialog(onDismissRequest = {}) {
        // The caller's modifier sizes and places this outer box, not the inner column. Background
        // and border share the medium shape so the one-pixel outline follows the rounded corners.
        Box(
            modifier = modifier
                .background(
                    color = chatBlueDialogContainer,
                    shape = MaterialTheme.shapes.medium
                )
                .border(
                    width = 1.dp,
                    color = chatBlueOutline,
                    shape = MaterialTheme.shapes.medium
                ),
            contentAlignment = Alignment.TopStart
        ){
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(8.dp)
            ) {
                Text(
                    text = "Adicionar comando",
                    fontFamily = FontFamily.SansSerif,
                    color = chatBlueBright,
                    style = MaterialTheme.typography.titleLarge
                )
                // Each field shows its state value and writes edits back into that same variable,
                // so the typed text appears through recomposition.
                DialogField(
                    label = "Nome",
                    value = name,
                    onValueChange = { name = it }
                )
                DialogField(
                    label = "Comando",
                    value = command,
                    onValueChange = { command = it }
                )
                DialogField(
                    label = "Descrição",
                    value = description,
                    onValueChange = { description = it }
                )
                DialogSwitch(
                    label = "Executar direto",
                    checked = executeDirect,
                    onCheckedChange = { executeDirect = it }
                )
                // The lambda is rebuilt only when onAddCommand changes, yet it still sends the
                // latest input, because name and the others are delegated state properties read at
                // click time, not values copied when the lambda was made. Example: the lambda is
                // created while name is empty, the player then types "spawn", and a click yields a
                // Command whose name is "spawn".
                val onAddCommandClick = remember(onAddCommand) {
                    {
                        // Values are passed exactly as typed, with no trimming, and empty strings
                        // are accepted. This path does not call onDismiss, so the dialog stays up
                        // unless the caller hides it.
                        onAddCommand(
                            Command(name, command, description, executeDirect)
                        )
                    }
                }
                // The two buttons are centred as a pair, with a 5 dp spacer between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedButton(
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = chatBlueContainerDim,
                            contentColor = chatBlueBright
                        ),
                        onClick = {
                            onDismiss()
                        }
                    ) {
                        Text(text = "Cancelar")
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                    Button(
                        colors = ButtonDefaults.buttonColors(
                            containerColor = chatBluePrimary,
                            contentColor = chatBlueOnAccent
                        ),
                        onClick = onAddCommandClick
                    ) {
                        Text(text = "Adicionar")
                    }
                }

            }
        }
    }
}

/**
 * DialogField is a full-width, single-line text field styled in the chat colours. Its state is
 * controlled by the caller: the field shows only the value it is given.
 */
@Composable
private fun DialogField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Because singleLine is set, the text stays on one line and scrolls sideways instead of
    // wrapping.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = {
            Text(
                text = label,
                fontFamily = FontFamily.SansSerif
            )
        },
        singleLine = true,
        shape = MaterialTheme.shapes.medium,
        // Cores do chat: borda outline, texto onSurface, label bright/placeholder
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = chatBlueOnSurface,
            unfocusedTextColor = chatBlueOnSurface,
            focusedContainerColor = chatBlueContainerDim,
            unfocusedContainerColor = chatBlueContainerDim,
            cursorColor = chatBlueBright,
            selectionColors = TextSelectionColors(
                handleColor = chatBluePrimary,
                backgroundColor = chatBlueSelection
            ),
            focusedBorderColor = chatBlueOutlineFocused,
            unfocusedBorderColor = chatBlueOutline,
            focusedLabelColor = chatBlueBright,
            unfocusedLabelColor = chatBluePlaceholder,
            focusedPlaceholderColor = chatBluePlaceholder,
            unfocusedPlaceholderColor = chatBluePlaceholder,
        ),
        textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.SansSerif),
        modifier = modifier.fillMaxWidth()
    )
}

/**
 * DialogSwitch is a labelled toggle row. The switch does not keep its own state, so it flips only
 * after the caller stores the new value and passes it back as checked.
 */
@Composable
private fun DialogSwitch(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all remaining width, which pushes the switch to the right end
        // of the row whatever the label length.
        Text(
            text = label,
            color = chatBlueOnSurface,
            style = MaterialTheme.typography.titleMedium,
            fontFamily = FontFamily.SansSerif,
            modifier = Modifier.weight(1f)
        )
        // Checked and unchecked states each set their own thumb, track and border colours, so the
        // toggle still reads against the dark dialog container.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = chatBlueOnAccent,
                checkedTrackColor = chatBluePrimary,
                checkedBorderColor = chatBlueOutlineFocused,
                uncheckedThumbColor = chatBluePlaceholder,
                uncheckedTrackColor = chatBlueContainerDim,
                uncheckedBorderColor = chatBlueOutline
            )
        )
    }
}
