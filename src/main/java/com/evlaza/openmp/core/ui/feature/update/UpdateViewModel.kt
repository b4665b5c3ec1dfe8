package com.evlaza.openmp.core.ui.feature.update

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlaza.openmp.core.data.repository.UpdateStateStore
import com.evlaza.openmp.core.data.service.ApkDownloader
import com.evlaza.openmp.core.data.service.ApkInstallReceiver
import com.evlaza.openmp.core.data.service.ApkInstaller
import com.evlaza.openmp.core.data.service.InstallOutcome
import com.evlaza.openmp.core.data.service.InstallResult
import com.evlaza.openmp.core.domain.model.UpdateCheck
import com.evlaza.openmp.core.domain.usecase.CheckForUpdateUseCase
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Orquestra o ciclo do overlay: verificar → baixar → instalar → reportar o resultado.
 */
class UpdateViewModel(
    private val checkForUpdate: CheckForUpdateUseCase,
    private val apkDownloader: ApkDownloader,
    private val apkInstaller: ApkInstaller,
    private val updateStateStore: UpdateStateStore,
) : ViewModel() {

    private val _uiState = MutableStateFlow(UpdateUiState())
    /** Estado exposto à UI, reagindo a cada etapa do fluxo. */
    val uiState: StateFlow<UpdateUiState> = _uiState.asStateFlow()

    private var downloadJob: Job? = null

    /** APK baixado de fato, guardado para retomar a instalação após a permissão. */
    private var apkBaixado: File? = null

    /**
     * Outcomes are collected for the whole life of viewModelScope, so one is applied whatever
     * phase the state holds when it arrives.
     */
    init {
        observarInstalacao()
    }

    /** Faz a checagem automática no lançamento. No-op fora de Idle. */
    fun checkOnLaunch() {
        // Any phase other than Idle means a check or download is already underway, so repeated
        // launch calls do nothing.
        if (_uiState.value.phase != UpdatePhase.Idle) return
        verificar(forcadoPeloJogador = false)
    }

    /** Checagem manual disparada pelo usuário. */
    fun checkRequestedByUser() {
        if (_uiState.value.phase == UpdatePhase.Downloading) return // não interrompe um download em curso
        verificar(forcadoPeloJogador = true)
    }

    private fun verificar(forcadoPeloJogador: Boolean) {
        viewModelScope.launch {
            // An automatic check keeps the current phase, so no Checking state is shown.
            // A pending up-to-date notice is cleared.
            _uiState.update {
                it.copy(
                    phase = if (forcadoPeloJogador) UpdatePhase.Checking else it.phase,
                    errorMessage = null,
                    requestedByUser = forcadoPeloJogador,
                    upToDateNotice = false,
                )
            }

            when (val resultado = checkForUpdate(forcadoPeloJogador = forcadoPeloJogador)) {
                is UpdateCheck.Available -> _uiState.update {
                    it.copy(
                        phase = UpdatePhase.Available,
                        update = resultado.update,
                        downloadedBytes = 0,
                        totalBytes = resultado.update.sizeBytes,
                    )
                }

                UpdateCheck.UpToDate -> _uiState.update {
                    // Only a user-requested check that found nothing new shows the notice.
                    if (forcadoPeloJogador) {
                        // Feedback explícito do "você já está atualizado" + aviso dispensável.
                        it.copy(phase = UpdatePhase.Idle, upToDateNotice = true)
                    } else {
                        it.copy(phase = UpdatePhase.Idle)
                    }
                }

                is UpdateCheck.Failed -> _uiState.update {
                    // A Failed phase appears for a check only when the user asked for it.
                    if (forcadoPeloJogador) {
                        it.copy(phase = UpdatePhase.Failed, errorMessage = resultado.reason)
                    } else {
                        // Automática: falha silenciosa, nunca bloqueia o jogador.
                        it.copy(phase = UpdatePhase.Idle)
                    }
                }
            }
        }
    }

    /** Inicia o download do update disponível e instala ao terminar. */
    fun startDownload() {
        val update = _uiState.value.update ?: return
        // This ignores a second tap while a download is running. The job is kept so postpone and
        // skipVersion can cancel it.
        if (downloadJob?.isActive == true) return

        downloadJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    phase = UpdatePhase.Downloading,
                    downloadedBytes = 0,
                    totalBytes = update.sizeBytes,
                    errorMessage = null,
                )
            }

            // The progress callback replaces total with the figure the downloader reports, which
            // may differ from sizeBytes.
            apkDownloader.download(
                update = update,
                onProgress = { tamanho, total ->
                    _uiState.update { it.copy(downloadedBytes = tamanho, totalBytes = total) }
                },
            ).fold(
                onSuccess = { arquivo ->
                    apkBaixado = arquivo
                    instalar(arquivo)
                },
                onFailure = { erro ->
                    _uiState.update {
                        // A failure without a message still gets a readable reason.
                        it.copy(
                            phase = UpdatePhase.Failed,
                            errorMessage = erro.message ?: "falha no download",
                        )
                    }
                },
            )
        }
    }

    /**
     * Runs after a download or a permission grant. The final install result arrives later through
     * observarInstalacao, so this only records how the hand-off went.
     */
    private suspend fun instalar(arquivo: File) {
        // Desarma o resultado anterior antes de abrir o prompt.
        ApkInstallReceiver.reset()
        val resultado = apkInstaller.instalar(arquivo)
        when (resultado) {
            // Installing lasts until ApkInstallReceiver reports Success, Cancelled or Error.
            InstallResult.HandedToSystem ->
                _uiState.update { it.copy(phase = UpdatePhase.Installing) }

            InstallResult.NeedsUnknownSourcesPermission ->
                // A UI oferece a autorização e retoma.
                _uiState.update { it.copy(phase = UpdatePhase.NeedsPermission) }

            is InstallResult.Failed ->
                _uiState.update {
                    it.copy(phase = UpdatePhase.Failed, errorMessage = resultado.reason)
                }
        }
    }

    /** Retoma a instalação depois do jogador conceder a permissão de fontes desconhecidas. */
    fun retryInstallAfterPermission() {
        val arquivo = apkBaixado
        // startDownload returns at once if no update is stored, so this path does nothing when
        // both are missing.
        if (arquivo == null) {
            // Sem APK baixado: refaz do zero.
            startDownload()
            return
        }
        viewModelScope.launch { instalar(arquivo) }
    }

    /** Destino da tela de permissão, para a Activity lançar ao receber NeedsPermission. */
    fun intentDeAutorizacao(): Intent = apkInstaller.intentDeAutorizacao()

    /** "Adiar": cancela o download e registra o adiamento. No-op se o aviso não é dispensável. */
    fun postpone() {
        if (!_uiState.value.dismissible) return
        downloadJob?.cancel()
        viewModelScope.launch {
            updateStateStore.postpone()
            // The state is reset only after the store call finishes, inside the same coroutine.
            _uiState.value = UpdateUiState()
        }
    }

    /** "Pular versão": suprime esta versão específica. No-op se o aviso não é dispensável. */
    fun skipVersion() {
        val versao = _uiState.value.update?.versionCode ?: return
        if (!_uiState.value.dismissible) return
        downloadJob?.cancel()
        viewModelScope.launch {
            updateStateStore.skipVersion(versao)
            _uiState.value = UpdateUiState()
        }
    }

    /** Fecha o aviso dispensável sem persistir adiamento. */
    fun dismissNotice() {
        _uiState.update {
            it.copy(phase = UpdatePhase.Idle, errorMessage = null, upToDateNotice = false)
        }
    }

    /** Volta ao estado disponível para tentar o download de novo após uma falha. */
    fun retry() {
        // Without an update there is nothing to download, so this falls back to a manual check.
        // Otherwise it returns to Available, and startDownload later resets the progress counters.
        if (_uiState.value.update == null) {
            checkRequestedByUser()
            return
        }
        _uiState.update { it.copy(phase = UpdatePhase.Available, errorMessage = null) }
    }

    /**
     * Reage ao resultado da instalação vindo do [ApkInstallReceiver].
     * Sucesso fecha o overlay; cancelamento/erro voltam ao ponto certo do fluxo.
     */
    private fun observarInstalacao() {
        viewModelScope.launch {
            ApkInstallReceiver.outcomes.collect { resultado ->
                when (resultado) {
                    // Success replaces the whole state with defaults, which clears the stored
                    // update too.
                    InstallOutcome.Success -> _uiState.value = UpdateUiState()

                    InstallOutcome.Cancelled -> _uiState.update {
                        // Cancelled keeps the update, so the user can start again from Available.
                        it.copy(phase = UpdatePhase.Available, errorMessage = null)
                    }

                    is InstallOutcome.Error -> _uiState.update {
                        it.copy(phase = UpdatePhase.Failed, errorMessage = resultado.message)
                    }
                }
            }
        }
    }
}
