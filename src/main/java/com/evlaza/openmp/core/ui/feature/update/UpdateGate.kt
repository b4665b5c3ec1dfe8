package com.evlaza.openmp.core.ui.feature.update

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Componente único de atualização. Encapsula o estado, o efeito de disparo da checagem ao ser
 * montado e o retorno da tela de autorização de instalação.
 */
@Composable
fun UpdateGate(
    viewModel: UpdateViewModel,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val installPermission =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored, so the retry runs whether or not the user granted the
            // permission.
            viewModel.retryInstallAfterPermission()
        }

    // Keyed on Unit, so the check runs once while this stays in composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.checkOnLaunch() }

    UpdateDialog(
        uiState = state,
        onDownload = viewModel::startDownload,
        onPostpone = viewModel::postpone,
        onSkip = viewModel::skipVersion,
        onGrantPermission = { installPermission.launch(viewModel.intentDeAutorizacao()) },
        onDismissNotice = viewModel::dismissNotice,
        onRetry = viewModel::retry,
        modifier = modifier,
    )
}
