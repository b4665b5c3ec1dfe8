/*
 * Runs the game download screen: it keeps a StateFlow of GameDownloadState and exchanges Messenger
 * messages with GameDownloadService. On creation it fills in whether each version can be installed
 * and which files need repair, then binds to the service. Once connected, it subscribes with a
 * message whose replyTo is this model's messenger. downloadGameFiles starts the service with a
 * file type. The main-looper handler turns progress and failure messages into state, ending in the
 * finish or failure path. The binding is held until onCleared.
 */
package com.evlaza.openmp.core.ui.feature.game_download

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.evlaza.openmp.core.data.service.GameDownloadService
import com.evlaza.openmp.core.data.service.GameIntegrityChecker
import com.evlaza.openmp.core.data.utils.GameFileUtils
import com.evlaza.openmp.core.domain.model.GameDownloadUiInfo
import com.evlaza.openmp.core.domain.model.GameFileType

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GameDownloadViewModel(application: Application) :
    AndroidViewModel(application),
    KoinComponent {
    /**
     * Injected lazily through Koin. Its lastResult is the repair list shown until a new check
     * runs.
     */
    private val integrityChecker: GameIntegrityChecker by inject()

    private val _uiState = MutableStateFlow(GameDownloadState())
    val state: StateFlow<GameDownloadState> = _uiState.asStateFlow()

    private var serviceMessenger: Messenger? = null
    /**
     * Runs on the main looper, so service messages update state on the main thread. It must be
     * declared before clientMessenger, which wraps it, because property initializers run top to
     * bottom.
     */
    private val incomingHandler: Handler = createHandler()
    private val clientMessenger = Messenger(incomingHandler)
    private val serviceConnection: ServiceConnection = createServiceConnection()

    init {
        // The repair list is filled only when the game is already installed, so a first install
        // starts with an empty list.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isFullVersionInstallable = GameFileUtils.isFullVersionInstallable(),
                    isLiteVersionInstallable = GameFileUtils.isLiteVersionInstallable(),
                    filesToRepair =
                        if (GameFileUtils.isGameInstalled(context)) {
                            integrityChecker.lastResult
                        } else {
                            emptyList()
                        },
                )
            }
        }

        val intent = Intent(context, GameDownloadService::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The subscription happens later, in
        // onServiceConnected.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Sets installing and clears any old error before the service starts. The service receives the
     * enum constant's name, not the enum itself.
     */
    fun downloadGameFiles(fileType: GameFileType): Job =
        viewModelScope.launch {
            _uiState.update {
                it.copy(isInstallingFiles = true, errorMessage = null)
            }

            val intent = Intent(context, GameDownloadService::class.java)
            intent.putExtra(GameDownloadService.EXTRA_GAME_TYPE_FILE_NAME, fileType.name)
            context.startForegroundService(intent)
        }

    private fun onDownloadFinished() =
        viewModelScope.launch {
            // Clearing the stored result stops a later init from showing stale files to repair.
            integrityChecker.clearResult()
            _uiState.update {
                it.copy(isInstallingFiles = false, isGameInstalled = true, filesToRepair = emptyList(), errorMessage = null)
            }
        }

    private fun onDownloadFailed(errorMessage: String) =
        viewModelScope.launch {
            val corruptedFiles =
                if (!GameFileUtils.isGameInstalled(context)) {
                    emptyList()
                } else {
                    // Rechecks the files under the app's external files directory. If that
                    // directory is null, the previous result is used instead.
                    context.getExternalFilesDir(null)?.let { integrityChecker.check(it) }
                        ?: integrityChecker.lastResult
                }
            _uiState.update {
                it.copy(isInstallingFiles = false, filesToRepair = corruptedFiles, errorMessage = errorMessage)
            }
        }

    private fun createHandler() =
        Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                GameDownloadService.DOWNLOAD_PROGRESS_UPDATE -> {
                    // An unchecked cast, so the service must send a GameDownloadUiInfo with this
                    // message code.
                    val data = msg.obj as GameDownloadUiInfo
                    val progress = data.progressPercent

                    _uiState.update {
                        // For example, progress 42 keeps isInstallingFiles true, while 100 sets it
                        // false and goes on to the finish path.
                        it.copy(isInstallingFiles = progress < 100, downloadInfo = data, errorMessage = null)
                    }

                    // last progress is 100
                    if (progress >= 100) {
                        onDownloadFinished()
                    }
                }

                GameDownloadService.DOWNLOAD_FAILED -> {
                    // A null or blank payload is replaced with the fixed fallback text.
                    val error = msg.obj?.toString().orEmpty().ifBlank { "Não foi possível baixar os arquivos do jogo." }
                    Log.e("GameDownloadViewModel", error)
                    onDownloadFailed(error)
                }
            }
            // Returning true marks every message as handled, including unknown codes.
            true
        }

    override fun onCleared() {
        super.onCleared()

        // Ends the binding created in init. The service was started separately by
        // downloadGameFiles and is not stopped here.
        context.unbindService(serviceConnection)
    }

    private fun createServiceConnection() =
        object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName?,
                service: IBinder?,
            ) {
                serviceMessenger = Messenger(service)
                // what = 2 registers this client's messenger for download updates
                val subscribeMessage =
                    Message.obtain(
                        null,
                        GameDownloadService.CONNECT_CLIENT,
                    )
                // replyTo is the channel the service uses to send progress and failures back to
                // incomingHandler.
                subscribeMessage.replyTo = clientMessenger
                serviceMessenger?.send(subscribeMessage)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // After this, no messages are sent until the next onServiceConnected subscribes
                // again.
                serviceMessenger = null
            }
        }

    /**
     * Uses the application context, so the binding and intents are not tied to an Activity.
     */
    private val context: Context
        get() = getApplication<Application>().applicationContext
}
