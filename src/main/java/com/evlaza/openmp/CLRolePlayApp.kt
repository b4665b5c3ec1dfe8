package com.evlaza.openmp

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evlaza.openmp.core.ui.feature.update.UpdateGate
import com.evlaza.openmp.core.ui.feature.update.UpdateViewModel
import com.evlaza.openmp.core.ui.navigation.CLNavHost
import org.koin.compose.viewmodel.koinViewModel

/**
 * Emitted after and outside the Scaffold, so the gate gets no innerPadding and is composed after
 * the navigation content.
 */
@Composable
fun CLRolePlayApp(modifier: Modifier = Modifier) {
    // O ViewModel é compartilhado entre o gate e o request manual vindo da
    // navegação via `checkRequestedByUser`. Cria-se aqui pra ambos usarem a
    // mesma instância.
    val updateViewModel = koinViewModel<UpdateViewModel>()
    // Zero content insets and no bars mean innerPadding stays zero, so content is not padded for
    // the system bars.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        // A navegação aplica o `innerPadding` do Scaffold ao seu conteúdo.
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            CLNavHost(
                onCheckForUpdates = updateViewModel::checkRequestedByUser,
            )
        }
    }
    UpdateGate(viewModel = updateViewModel)
}
