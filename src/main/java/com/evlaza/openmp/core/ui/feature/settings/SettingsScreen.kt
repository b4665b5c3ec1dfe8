/*
 * Settings screen in two layers: SettingsRoute binds SettingsViewModel, and SettingsScreen draws
 * the sections from uiState.userSettings. Every control sends a SettingsAction to model.onAction,
 * except sharing logs, opening links and the two navigation callbacks. Reinstalling goes in a
 * round trip: the button sends ReinstallGame, and the ViewModel's events reach
 * SettingsRouteCollector together with the dialog flag and the pending-callback holder. The
 * dialog's answer then hides the dialog, runs the stored callback and opens the downloader only on
 * confirm, and clears the callback either way.
 */
package com.evlaza.openmp.core.ui.feature.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.R
import com.evlaza.openmp.core.data.utils.GameFileUtils
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.core.domain.utils.NicknameRules
import com.evlaza.openmp.core.ui.components.CLAlertDialog
import com.evlaza.openmp.core.ui.components.CLButtonOutOptions
import com.evlaza.openmp.core.ui.components.CLOutlinedTextField
import com.evlaza.openmp.core.ui.components.CLSegmentedButtons
import com.evlaza.openmp.core.ui.components.CLSettingsSwitchItem
import com.evlaza.openmp.core.ui.components.CLTopAppBar
import com.evlaza.openmp.core.ui.components.ClBadge
import com.evlaza.openmp.core.ui.components.ClDangerButton
import com.evlaza.openmp.core.ui.components.ClScreenBackground
import com.evlaza.openmp.core.ui.components.ClSecondaryButton
import com.evlaza.openmp.core.ui.components.ClSectionLabel
import com.evlaza.openmp.core.ui.components.ClStepper
import com.evlaza.openmp.core.ui.components.clSettingsCard
import com.evlaza.openmp.core.ui.theme.clTextMuted
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.ClWarningText
import com.evlaza.openmp.core.ui.theme.clWhite
import com.evlaza.openmp.core.ui.utils.UriApp
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SettingsRoute(
    onBackClick: () -> Unit,
    onCheckForUpdate: () -> Unit,
    onOpenGameFilesDownloader: () -> Unit,
    model: SettingsViewModel = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val state by model.state.collectAsStateWithLifecycle()
    // remember, not rememberSaveable: a configuration change drops an open dialog together with
    // its pending callback.
    val showReinstallDialog = remember { mutableStateOf(false) }
    // Set from the ViewModel's events; null means no confirmation is waiting.
    val pendingConfirmCallback = remember { mutableStateOf<(() -> Unit)?>(null) }
    // The events flow has no buffer: this collector runs from the first composition, so the
    // ViewModel's emit finds it.
    LaunchedEffect(model) {
        // Keyed on model, so passing a different ViewModel instance cancels this collector and
        // starts a new one.
        model.events.collect(SettingsRouteCollector(showReinstallDialog, pendingConfirmCallback))
    }

    // Positional arguments must follow SettingsScreen's parameter order; the lambda here is
    // onReinstallDialogResult.
    SettingsScreen(
        onBackClick,
        onCheckForUpdate,
        state,
        showReinstallDialog.value,
        onOpenGameFilesDownloader,
        { confirmed ->
            showReinstallDialog.value = false
            // The stored callback runs before navigation. If none is stored, the safe call skips
            // it and only the downloader opens.
            if (confirmed) {
                pendingConfirmCallback.value?.invoke()
                // The files are being deleted: the download screen fetches them again.
                onOpenGameFilesDownloader()
            }
            // Cleared on both answers, so a later dialog never runs a callback left over from an
            // earlier request.
            pendingConfirmCallback.value = null
        },
        model::onAction
    )
}

/**
 * Stateless: every change goes out through onAction and comes back in uiState once saved.
 */
@Composable
fun SettingsScreen(
    onBackClick: () -> Unit,
    onCheckForUpdate: () -> Unit,
    uiState: SettingsUiState,
    showReinstallDialog: Boolean,
    onOpenGameFilesDownloader: () -> Unit,
    onReinstallDialogResult: (confirmed: Boolean) -> Unit,
    onAction: (SettingsAction) -> Unit
) {
    // Used both for the installation check and for sharing the log files.
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val settings = uiState.userSettings
    // A string resource id that is not remembered or observed, so it is recomputed on each
    // recomposition. A change on disk shows only once the screen recomposes. Both the data row and
    // the version row read it.
    val gameState = if (GameFileUtils.isGameInstalled(context)) {
        R.string.feature_ajustes_jogo_instalado
    } else {
        R.string.feature_ajustes_jogo_ausente
    }

    // The launcher draws dark: Material parts (top bar, text field, dialog) take the dark scheme.
    CLRolePlayTheme(darkTheme = true) {
        Box(modifier = Modifier.fillMaxSize()) {
            ClScreenBackground()
            // Padding comes after verticalScroll, so it lies inside the scrolled content and
            // scrolls with it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                CLTopAppBar(title = stringResource(R.string.feature_ajustes_titulo), onNavigationClick = onBackClick)
                Text(stringResource(R.string.feature_ajustes_subtitulo), color = clTextMuted, fontSize = 12.sp)

                SettingsSection(R.string.feature_ajustes_identidade, R.string.feature_ajustes_identidade_range) {
                    Text(stringResource(R.string.feature_ajustes_identidade_label), color = clWhite, fontSize = 12.sp)
                    // Controlled field with no local copy of the text: each keystroke goes out as
                    // SetNickname, and the field shows whatever nickname uiState carries.
                    CLOutlinedTextField(
                        value = settings.nickname,
                        onValueChange = { onAction(SettingsAction.SetNickname(it)) },
                        placeholder = { Text(stringResource(R.string.feature_ajustes_nickname_hint)) }
                    )
                    // The rules' message replaces the format hint while the name is not accepted.
                    val nicknameError = NicknameRules.erro(settings.nickname)
                    // Colour and text change together, so the warning colour appears only while
                    // NicknameRules.erro returns a message.
                    Text(
                        text = nicknameError ?: stringResource(R.string.feature_ajustes_nickname_helper),
                        color = if (nicknameError != null) ClWarningText else clTextMuted,
                        fontSize = 11.sp
                    )
                }

                SettingsSection(R.string.feature_ajustes_gameplay, R.string.feature_ajustes_gameplay_hint) {
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_pantalla_completa),
                        stringResource(R.string.feature_ajustes_mostrar_pantalha_completa_description),
                        { onAction(SettingsAction.SetFullScreen(it)) },
                        isChecked = settings.isFullscreen
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_teclado_del_sistema),
                        stringResource(R.string.feature_ajustes_teclado_del_sistema_description),
                        { onAction(SettingsAction.SetSystemKeyboardEnabled(it)) },
                        isChecked = settings.useSystemKeyboard
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_nova_interface),
                        "",
                        { onAction(SettingsAction.SetNewInterface(it)) },
                        isChecked = settings.useNewInterface
                    )
                    RowTitle(R.string.feature_ajustes_mira, R.string.feature_ajustes_mira_hint)
                    // The mode is matched as a string against aimlockValues, and a tapped index is
                    // turned back with toInt, so every entry must be an integer string. With
                    // values "0", "1" and "2", mode 2 selects index 2, and tapping index 0 sends
                    // SetAimlockMode(0). A mode not in the list gives index -1.
                    CLSegmentedButtons(
                        items = UserSettings.aimlockLabels,
                        selectedIndex = UserSettings.aimlockValues.indexOf(settings.aimlockMode.toString()),
                        onItemSelected = { onAction(SettingsAction.SetAimlockMode(UserSettings.aimlockValues[it].toInt())) }
                    )
                }

                SettingsSection(R.string.feature_ajustes_performance, R.string.feature_ajustes_performance_hint) {
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_mostrar_fps),
                        stringResource(R.string.feature_ajustes_mostrar_fps_description),
                        { onAction(SettingsAction.SetShowFps(it)) },
                        isChecked = settings.showFps
                    )
                }

                SettingsSection(R.string.feature_ajustes_conexao, null) {
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_conexao_rapida),
                        "",
                        { onAction(SettingsAction.SetFastConnect(it)) },
                        isChecked = settings.fastConnect
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_chat_voz),
                        stringResource(R.string.feature_ajustes_chat_voz_description),
                        { onAction(SettingsAction.SetVoiceChatEnabled(it)) },
                        isChecked = settings.enableVoiceChat
                    )
                }

                SettingsSection(R.string.feature_ajustes_fonte, R.string.feature_ajustes_fonte_hint) {
                    // Options are strings parsed back to Int by StepperRow; see its stepping rules
                    // below.
                    StepperRow(R.string.feature_ajustes_font_size, UserSettings.fontSizeOptions, settings.chatFontSize) {
                        onAction(SettingsAction.SetChatFontSize(it))
                    }
                }

                SettingsSection(R.string.feature_ajustes_mensagens, R.string.feature_ajustes_mensagens_hint) {
                    StepperRow(R.string.feature_ajustes_max_message_visible, UserSettings.maxMessagesOptions, settings.maxChatMessages) {
                        onAction(SettingsAction.SetMaxChatMessages(it))
                    }
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_fecha_hora_en_chat),
                        stringResource(R.string.feature_ajustes_fecha_hora_en_chat_description),
                        { onAction(SettingsAction.SetShowTimestampInChat(it)) },
                        isChecked = settings.showTimestampInChat
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_chat_muertes),
                        stringResource(R.string.feature_ajustes_chat_muertes_description),
                        { onAction(SettingsAction.SetShowChatKill(it)) },
                        isChecked = settings.showChatKill
                    )
                }

                SettingsSection(R.string.feature_ajustes_avancado, R.string.feature_ajustes_avancado_hint) {
                    Text(stringResource(R.string.feature_ajustes_avancado_aviso), color = ClWarningText, fontSize = 11.sp)
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_modify_files),
                        "",
                        { onAction(SettingsAction.SetModifyFiles(it)) },
                        isChecked = settings.allowModifyFiles
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_modloader),
                        "",
                        { onAction(SettingsAction.SetModLoader(it)) },
                        isChecked = settings.enableModLoader
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_cleo),
                        "",
                        { onAction(SettingsAction.SetCleoScripts(it)) },
                        isChecked = settings.enableCleoScripts
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_aml),
                        "",
                        { onAction(SettingsAction.SetAmlScripts(it)) },
                        isChecked = settings.enableAmlScripts
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_monet),
                        "",
                        { onAction(SettingsAction.SetMonetScripts(it)) },
                        isChecked = settings.enableMonetScripts
                    )
                    CLSettingsSwitchItem(
                        stringResource(R.string.feature_ajustes_jpatch_correcoes),
                        stringResource(R.string.feature_ajustes_jpatch_aviso),
                        { onAction(SettingsAction.SetJPatchFixes(it)) },
                        isChecked = settings.jpatchFixesOn
                    )
                }

                SettingsSection(R.string.feature_ajustes_dados_jogo, R.string.feature_ajustes_dados_jogo_hint) {
                    ActionRow(gameState) {
                        ClSecondaryButton(stringResource(R.string.feature_ajustes_dados_jogo_tag), onOpenGameFilesDownloader, ButtonSize, 12.sp)
                    }
                    ActionRow(R.string.feature_ajustes_reinstalar_juego) {
                        // Only sends ReinstallGame; the dialog appears once showReinstallDialog
                        // arrives true from the route.
                        ClDangerButton(stringResource(R.string.feature_ajustes_btn_reinstalar), { onAction(SettingsAction.ReinstallGame) }, ButtonSize, 12.sp)
                    }
                    ActionRow(R.string.feature_ajustes_compartir_registros) {
                        // Bypasses the ViewModel: sharing starts directly from the composition's
                        // context.
                        ClSecondaryButton(stringResource(R.string.feature_ajustes_btn_registros), { GameFileUtils.shareLogFiles(context) }, ButtonSize, 12.sp)
                    }
                    ActionRow(R.string.feature_ajustes_informar_error) {
                        ClSecondaryButton(stringResource(R.string.feature_ajustes_btn_reportar), { uriHandler.openUri(UriApp.SUPPORT) }, ButtonSize, 12.sp)
                    }
                }

                // Equal weights split the row's width evenly among the three buttons.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    CLButtonOutOptions(onCheckForUpdate, stringResource(R.string.feature_ajustes_procurar_update), Modifier.weight(1f))
                    CLButtonOutOptions({ uriHandler.openUri(UriApp.PRIVACY_POLICY) }, stringResource(R.string.feature_ajustes_privacy_policy), Modifier.weight(1f))
                    CLButtonOutOptions({ uriHandler.openUri(UriApp.TERMS_OF_USE) }, stringResource(R.string.feature_ajustes_terms_of_use), Modifier.weight(1f))
                }

                SettingsSection(R.string.feature_ajustes_versoes, null) {
                    // Taken from the build configuration, not from stored settings.
                    InfoRow(R.string.feature_ajustes_versao_launcher, BuildConfig.VERSION_NAME)
                    // No version is recorded for the downloaded game data: this row tells whether it is there.
                    InfoRow(R.string.feature_ajustes_versao_jogo, stringResource(gameState))
                    InfoRow(R.string.feature_ajustes_protocolo, stringResource(R.string.feature_ajustes_protocolo_versao))
                }
            }
        }

        // Cancel, back and an outside tap all report false; only the confirm button reports true.
        if (showReinstallDialog) {
            CLAlertDialog(
                titleRes = R.string.feature_ajustes_reinstall,
                messageRes = R.string.feature_ajustes_reinstall_message,
                dismissTextRes = R.string.cancel,
                confirmTextRes = R.string.feature_ajustes_reinstall,
                onConfirmButton = { onReinstallDialogResult(true) },
                onDismissRequest = { onReinstallDialogResult(false) },
                onDismissButton = { onReinstallDialogResult(false) }
            )
        }
    }
}

/**
 * One fixed size shared by the four action buttons, so they line up in a column at the right edge.
 */
private val ButtonSize = Modifier.size(width = 120.dp, height = 34.dp)

@Composable
private fun SettingsSection(@StringRes label: Int, @StringRes hint: Int?, content: @Composable ColumnScope.() -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        ClSectionLabel(text = stringResource(label), fontSize = 10.sp)
        hint?.let { Text(stringResource(it), color = clTextMuted, fontSize = 11.sp) }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clSettingsCard()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            content = content
        )
    }
}

@Composable
private fun RowTitle(@StringRes title: Int, @StringRes description: Int?, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(stringResource(title), color = clWhite, fontSize = 14.sp)
        description?.let { Text(stringResource(it), color = clTextMuted, fontSize = 11.sp) }
    }
}

@Composable
private fun ActionRow(@StringRes title: Int, action: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        RowTitle(title, null, Modifier.weight(1f))
        action()
    }
}

/**
 * Steps through the listed options; a stored value missing from the list shows as it is and
 * steps to the first or last option.
 */
@Composable
private fun StepperRow(@StringRes title: Int, options: List<String>, value: Int, onChange: (Int) -> Unit) {
    // With options "10", "12" and "14": value 12 gives index 1, so decrease sends 10 and increase
    // sends 14. At 14 the index equals lastIndex and increase is disabled. A stored 13 gives -1,
    // which enables both buttons: decrease sends 10 and increase sends 14. A one-entry list whose
    // value matches disables both. Every option must parse with toInt.
    val index = options.indexOf(value.toString())
    ActionRow(title) {
        ClStepper(
            value = value.toString(),
            onDecrease = { onChange(options[if (index < 0) 0 else index - 1].toInt()) },
            onIncrease = { onChange(options[if (index < 0) options.lastIndex else index + 1].toInt()) },
            canDecrease = index != 0,
            canIncrease = index != options.lastIndex,
            decreaseDescription = stringResource(R.string.feature_ajustes_diminuir),
            increaseDescription = stringResource(R.string.feature_ajustes_aumentar)
        )
    }
}

@Composable
private fun InfoRow(@StringRes title: Int, value: String) {
    ActionRow(title) { Text(value, color = clWhite, fontSize = 13.sp) }
}
