/*
 * Shows a login or registration form over a full-screen background image and passes the entered
 * text to a callback. The mode is inferred only from the title text. Bottom window insets decide
 * two things: how far the form is lifted and whether the submit button is shown. The private text
 * field wraps BasicTextField in outlined Material decoration and toggles password masking.
 * Extension functions nearby classify a Dialog by matching text, and pick text and cursor colors
 * from TextFieldColors by field state.
 */
package com.evlaza.openmp.game.ui.login

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.game.ui.theme.russoOneFontFamily
import com.jn.compose.launcher.components.GameText
import com.jn.compose.launcher.models.Dialog
import kotlin.ranges.coerceAtLeast

/**
 * Recomputes the inset offset on every composition, so the form follows the keyboard as it opens
 * and closes. The typed text stays in local remembered state and reaches the caller only through
 * onButtonClick.
 */
@Composable
fun LoginContent(
  title:String,
  label:String,
  clientData: GameFileDatasource.ClientData,
  onButtonClick:(String) -> Unit,
  modifier:Modifier = Modifier
) {
  // union keeps the larger inset on each side, so this is the greater of keyboard height and
  // navigation bar height. For example, a 300dp keyboard over a 48dp bar gives 300dp.
  val navigationBarsPadding = WindowInsets.ime.union(WindowInsets.navigationBars)
    .asPaddingValues().calculateBottomPadding()

  // Removes 15dp and clamps at zero. A 300dp inset gives a 285dp lift, and a 10dp gesture bar
  // gives 0dp.
  val keyboardOffset = (navigationBarsPadding - 15.dp).coerceAtLeast(0.dp)

  // One text state serves as the password in login mode and the email in register mode, and the
  // button reads it on click.
  var text by remember { mutableStateOf("") }
  val gradient = Brush.horizontalGradient(listOf(Color(0xFF721A1A), Color(0xFFD83232)))

  Box(modifier = modifier) {
    Image(
      painter = painterResource(R.drawable.bg_login),
      contentDescription = null,
      contentScale = ContentScale.Crop,
      modifier = Modifier
        .fillMaxSize()
    )
    Box(Modifier
      .fillMaxHeight()
      .background(color = Color.Black.copy(0.8f),MaterialTheme.shapes.medium)

    ) {
      Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = when {
          // Below a 60dp lift, items stack from the top. From 60dp up, they pack to the bottom, so
          // the upward offset places them just above the keyboard.
          keyboardOffset < 60.dp -> Arrangement.spacedBy(10.dp)
          else -> Arrangement.spacedBy(10.dp,Alignment.Bottom)
        },
        modifier  = Modifier
          .fillMaxHeight()
          .offset(y = -keyboardOffset)
      ) {
        Column(
          verticalArrangement = Arrangement.Top,
          modifier = Modifier.padding(top = 16.dp, end = 16.dp, start = 16.dp),
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          GameText(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontFamily = russoOneFontFamily,
            style = MaterialTheme.typography.titleMedium
          )
          GameText(
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            modifier = Modifier.width(260.dp),
            text = label,
            style = MaterialTheme.typography.bodyMedium
          )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Register mode is true whenever the title contains "Correo", whatever the rest of the
        // title says.
        val isRegister = title.contains("Correo electronico") || title.contains("Correo")
        // Logs the detected mode and the raw title at debug level on each recomposition.
        Log.d("LoginContent", "LoginContent: $isRegister, title -> $title")
        // Only login mode shows the nickname, and it is read from clientData settings as
        // read-only. Its no-op onValueChange keeps it unchanged.
        AnimatedVisibility(!isRegister) {
          CustomTextField(
            label = "Nombre",
            value = clientData.settings.nickName,
            readOnly = true,
            onValueChange = {},
            modifier = Modifier.padding(horizontal = 16.dp)
          )
        }
        // The label and keyboard type change with the mode. In CustomTextField, a Password
        // keyboard type also turns on masking and the show/hide toggle.
        CustomTextField(
          label = when {
            !isRegister -> "Clave"; else -> "Correo electronico"
          },
          value = text,
          onValueChange = { text = it },
          modifier = Modifier.padding(horizontal = 16.dp),
          keyboardType = when {
            isRegister -> KeyboardType.Email
            else -> KeyboardType.Password
          }
        )
        Spacer(modifier = Modifier.height(30.dp))
        // Visible only when the lift is exactly zero, that is, when the bottom inset is 15dp or
        // less. Any larger inset, including an open keyboard, hides the button with a
        // shrink-and-fade animation.
        AnimatedVisibility(
          visible = keyboardOffset == 0.dp,
          enter = expandHorizontally() + fadeIn(),
          exit = shrinkHorizontally() + fadeOut(),
        ) {
          Box(
            modifier = Modifier
              .size(200.dp, 45.dp)
              .clip(MaterialTheme.shapes.small)
              .background(gradient)
              .clickable { if (text.length > 0) onButtonClick(text) },
            contentAlignment = Alignment.Center
          ) {
            Text(
              text = if (isRegister) "Registrar" else "Iniciar sesion",
              color = MaterialTheme.colorScheme.onSurface
            )
          }
        }
      }
    }
  }
}

/**
 * Builds an outlined single-line field from BasicTextField plus
 * OutlinedTextFieldDefaults.DecorationBox. This gives a custom fixed size and zeroed top, end and
 * bottom padding, while masking state stays inside the field.
 */
@Composable
private fun CustomTextField(
  label:String,
  value:String,
  onValueChange:(String) -> Unit,
  modifier:Modifier = Modifier,
  readOnly:Boolean = false,
  enabled:Boolean = true,
  isError:Boolean = false,
  keyboardType: KeyboardType = KeyboardType.Text
) {
  val interactionSource = remember { MutableInteractionSource() }
  val colors = OutlinedTextFieldDefaults.colors()
  val shape = MaterialTheme.shapes.small
  val textStyle = LocalTextStyle.current
  // Starts unmasked. The LaunchedEffect below sets the real masking only after the first
  // composition has run.
  var visualTransformation by remember {mutableStateOf<VisualTransformation>(VisualTransformation.None)}
  var keyboardOptions by remember {mutableStateOf(KeyboardOptions(keyboardType=keyboardType))}
  // PasswordVisualTransformation compares by its mask character, so a fresh default instance
  // equals the active one. While masked, the icon shows Visibility, which offers to reveal the
  // text.
  val icon = when(visualTransformation == PasswordVisualTransformation()) {
    true -> Icons.Filled.Visibility
    else -> Icons.Filled.VisibilityOff
  }
  // Runs at first composition and again whenever keyboardType changes. It then rebuilds the
  // keyboard options and resets masking, which discards any reveal the user toggled.
  LaunchedEffect(keyboardType) {
    visualTransformation = when {
      keyboardType == KeyboardType.Password -> {
        PasswordVisualTransformation()
      }
      else -> VisualTransformation.None
    }
    keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
  }
  // If color is not provided via the text style, use the field colors as a default
  val textColor = textStyle.color.takeOrElse {
      // Focus is collected from the same interaction source the text field uses, so the color
      // follows real focus changes.
      colors.textColor(enabled, isError, interactionSource.collectIsFocusedAsState().value)
    }
  val mergedTextStyle = textStyle.merge(TextStyle(color = textColor))

  // Supplies the field's selection handle and highlight colors to the BasicTextField inside.
  CompositionLocalProvider(LocalTextSelectionColors provides colors.textSelectionColors) {
    // The caller's modifier comes first and a fixed 300x45dp size is applied after it.
    BasicTextField(
      value = value,
      onValueChange = onValueChange,
      modifier = modifier.size(300.dp,45.dp),
      readOnly = readOnly,
      textStyle = mergedTextStyle,
      cursorBrush = SolidColor(colors.cursorColor(isError)),
      visualTransformation = visualTransformation,
      keyboardOptions = keyboardOptions,
      interactionSource = interactionSource,
      singleLine = true,
      decorationBox = @Composable { innerTextField ->
        OutlinedTextFieldDefaults.DecorationBox(
          value = value,
          visualTransformation = visualTransformation,
          innerTextField = innerTextField,
          enabled = enabled,
          singleLine = true,
          interactionSource = interactionSource,
          isError = isError,
          label = { Text(text = label) },
          placeholder = {},
          container = {
            OutlinedTextFieldDefaults.Container(
              enabled = true,
              isError = false,
              interactionSource = interactionSource,
              colors = colors,
              shape = shape,
            )
          },
          colors = colors,
          trailingIcon = {
            when(keyboardType) {
              // Only password fields get a trailing toggle; every other keyboard type leaves the
              // slot empty.
              KeyboardType.Password -> {
                 // Each tap switches between masked and plain text, using the same equality test
                 // as the icon choice.
                 IconButton(onClick = {
                   visualTransformation = when(visualTransformation == PasswordVisualTransformation()) {
                     true -> VisualTransformation.None
                     else -> PasswordVisualTransformation()
                   }
                 }) {
                   Icon(imageVector = icon, contentDescription = null)
                 }
              }
              else -> {

              }
            }

          },
          contentPadding = OutlinedTextFieldDefaults.contentPadding(top = 0.dp, end = 0.dp, bottom = 0.dp)
        )
      }
    )
  }

}

/**
 * Returns true if any one substring matches. The brace sequences are matched literally, so content
 * rendered without them does not match. For example, a caption "Registrar cuenta" matches through
 * "Registrar".
 */
fun Dialog.isAuthenticationDialog(): Boolean {
  return content.contains("{FFFFFF}Para {69DC88}registrar{FFFFFF} ingresa una clave para continuar") ||
      content.contains(" la clave con la que registraste") ||
      caption.contains("Correo electronico") ||
      caption.contains("Clave") ||
      caption.contains("Iniciar sesion") ||
      caption.contains("Registrar")
}

/**
 * Conditions are checked in order: disabled over error over focused. So enabled=true,
 * isError=true, focused=true gives errorTextColor.
 */
fun TextFieldColors.textColor(enabled:Boolean,isError:Boolean,focused:Boolean) : Color {
  return when {
    !enabled -> disabledTextColor
    isError -> errorTextColor
    focused -> focusedTextColor
    else -> unfocusedTextColor
  }
}

/**
 * Focus and enabled state are ignored here; only the error flag picks between the two cursor
 * colors.
 */
fun TextFieldColors.cursorColor(isError:Boolean) : Color {
  return if (isError) errorCursorColor else cursorColor
}
