/*
 * Draws a single-line text input in a fixed 200 by 40 dp box, built from BasicTextField inside the
 * Material 3 filled decoration box. The caller owns the text: it passes value in and gets each
 * edit through onValueChange. One interaction source is shared by the field and its decoration, so
 * the decoration's focus and press styling follows the real field. Pressing the keyboard's Done
 * action clears focus and hides the keyboard.
 */
package com.evlaza.openmp.core.ui.components

import android.os.Build
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * A leadingIcon lambda is always passed to the decoration box, but it only draws an 18 dp white
 * icon when leadingIcon is non-null.
 */
@Composable
fun CLOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    shape: CornerBasedShape = MaterialTheme.shapes.extraLarge,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: ImageVector? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val focusRequester = remember { FocusRequester() }
    // Read here during composition so the onDone lambda below can clear focus when Done is
    // pressed.
    val focusManager = LocalFocusManager.current
    // Kept in remembered state so it survives recomposition; it is written from the focus callback
    // below.
    var isFocused by remember { mutableStateOf(false) }
    // Can be null when no software keyboard controller is available, which is why hide() is called
    // with a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Transparent container on API 33+, semi-transparent black below
    val containerColor = Color.Transparent.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU } ?: Color.Black.copy(alpha = 0.5f)
    // The same container colour is used for the focused, unfocused and error states, so the
    // background does not change with focus. Transparent indicator colours hide the underline,
    // leaving only the shaped container visible.
    val colors =
        TextFieldDefaults.colors()
            .copy(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.Red,
                focusedContainerColor = containerColor,
                unfocusedContainerColor = containerColor,
                errorContainerColor = containerColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            )

    // BasicTextField takes one text style, so the focused text colour (white) is used in every
    // state.
    val style = MaterialTheme.typography.bodyMedium.copy(color = colors.focusedTextColor)
    // The Column gets a fresh Modifier, so the caller's modifier applies to the text field rather
    // than this wrapper.
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The decoration's content padding is zero at the top, end and bottom, so only the start
        // inset remains inside the 40 dp height.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier =
                modifier
                    .size(200.dp, 40.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Updated on every focus change of the field, including when onDone clears
                        // focus.
                        isFocused = it.isFocused
                    },
            readOnly = false,
            textStyle = style,
            keyboardActions =
                KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        keyboardController?.hide()
                    },
                ),
            singleLine = true,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(colors.cursorColor),
            decorationBox = {
                TextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = it,
                    enabled = true,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    placeholder = placeholder,
                    leadingIcon = {
                        leadingIcon?.let { icon -> Icon(imageVector = icon, contentDescription = null, Modifier.size(18.dp), Color.White) }
                    },
                    shape = shape,
                    colors = colors,
                    contentPadding =
                        TextFieldDefaults.contentPaddingWithoutLabel(
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp,
                        ),
                )
            },
        )
    }
}
