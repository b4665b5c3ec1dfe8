/*
 * Runs a game file download as a foreground service and reports its progress to one bound client
 * over a Messenger. Each start command shows the foreground notification, and if no download is
 * running it launches an IO coroutine that collects results from the download use case. Each
 * result is cached in a volatile field, forwarded to the client, and shown in a throttled
 * notification. A client binds, then sends CONNECT_CLIENT with a replyTo Messenger, and the cached
 * state is replayed so a late client still sees the current status. When collection ends or fails,
 * the service leaves the foreground and stops itself.
 */
package com.evlaza.openmp.core.data.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.evlaza.openmp.MainActivity
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.GameDownloadUiInfo
import com.evlaza.openmp.core.domain.model.GameFileType
import com.evlaza.openmp.core.domain.usecase.DownloadGameFilesUseCase
import com.downloader.PRDownloader
import com.downloader.PRDownloaderConfig
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class GameDownloadService : LifecycleService() {

	private val downloadGameFilesUseCase: DownloadGameFilesUseCase by inject()
	private val serviceMessenger = Messenger(IncomingHandler(this))
	private var clientMessenger: Messenger? = null
	private var activeDownloadJob: Job? = null

	/**
	 * Volatile because the download coroutine writes it on an IO thread while replayCachedState
	 * reads it on the main thread.
	 */
	@Volatile
	private var latestUiInfo: GameDownloadUiInfo? = null

	@Volatile
	private var latestError: String? = null

	private var lastNotificationUpdateMs = 0L

	companion object {
		/**
		 * These what codes are shared with the client, so both sides must use the same numbers.
		 */
		const val DOWNLOAD_PROGRESS_UPDATE = 0
		const val DOWNLOAD_FAILED = 1
		const val CONNECT_CLIENT = 2

		const val EXTRA_GAME_TYPE_FILE_NAME = "GAME_TYPE_FILE_NAME"

		private const val CHANNEL_ID = "download_service_channel"
		private const val NOTIFICATION_ID = 1
		private const val NOTIFICATION_UPDATE_INTERVAL_MS = 500L
	}

	override fun onCreate() {
		super.onCreate()
		createNotificationChannel()

		// Both timeouts are in milliseconds, so each is 30 seconds.
		val config = PRDownloaderConfig.newBuilder()
			.setDatabaseEnabled(false)
			.setReadTimeout(30_000)
			.setConnectTimeout(30_000)
			.build()

		PRDownloader.initialize(applicationContext, config)
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		super.onStartCommand(intent, flags, startId)

		val startText = getString(R.string.starting_the_game_download)
		// This runs on every start command, including repeats, so the service is promoted to the
		// foreground each time it is started.
		startForeground(NOTIFICATION_ID, createNotification(startText))

		// A second start while a download is active launches nothing, so that intent's game type
		// is ignored.
		if (activeDownloadJob?.isActive != true) {
			downloadFiles(intent)
		}

		return START_STICKY
	}

	override fun onBind(intent: Intent): IBinder? {
		super.onBind(intent)
		return serviceMessenger.binder
	}

	private fun downloadFiles(intent: Intent?) {
		latestUiInfo = null
		latestError = null

		activeDownloadJob = lifecycleScope.launch(Dispatchers.IO) {
			try {
				// A missing extra or an unrecognised name falls back to LITE instead of failing.
				val gameTypeName = intent?.getStringExtra(EXTRA_GAME_TYPE_FILE_NAME) ?: "LITE"
				val gameType = runCatching { GameFileType.valueOf(gameTypeName) }
					.getOrDefault(GameFileType.LITE)

				downloadGameFilesUseCase(gameType).collect { result ->
					result.onSuccess { info ->
						latestUiInfo = info
						latestError = null

						sendDownloadUpdate(info)

						// At 100% no notification is posted, because the finally block removes it
						// right after.
						if (info.progressPercent < 100) {
							val now = SystemClock.elapsedRealtime()
							// For example, with updates at 1000 ms and 1300 ms, the second is
							// skipped because 300 is less than 500.
							if (now - lastNotificationUpdateMs >= NOTIFICATION_UPDATE_INTERVAL_MS) {
								lastNotificationUpdateMs = now
								val safeName =
									info.fileName.ifBlank { getString(R.string.starting_the_game_download) }
								updateNotification("Baixando $safeName (${info.progressPercent}%)")
							}
						}
					}

					result.onFailure { error ->
						val message = error.message
							?.takeIf { it.isNotBlank() }
							?: "Erro desconhecido ao baixar os arquivos do jogo."

						latestError = message
						sendError(message)
					}
				}
			} catch (cancellation: CancellationException) {
				throw cancellation
			} catch (throwable: Throwable) {
				val message = throwable.message
					?.takeIf { it.isNotBlank() }
					?: "Erro inesperado ao baixar os arquivos do jogo."

				latestError = message
				sendError(message)
			} finally {
				// This runs on success, on error and on cancellation alike, so the service always
				// stops after one download attempt.
				stopForeground(STOP_FOREGROUND_REMOVE)
				stopSelf()
			}
		}
	}

	private fun replayCachedState() {
		// A cached error takes precedence over progress, and the early return keeps stale progress
		// from following it.
		latestError?.let {
			sendError(it)
			return
		}

		latestUiInfo?.let {
			sendDownloadUpdate(it)
		}
	}

	private fun sendDownloadUpdate(info: GameDownloadUiInfo) {
		// Before a client connects, updates are dropped here but are still cached for the replay.
		val client = clientMessenger ?: return
		try {
			// A RemoteException, such as one from a client that has died, is swallowed so the
			// download keeps running.
			client.send(Message.obtain(null, DOWNLOAD_PROGRESS_UPDATE, info))
		} catch (_: RemoteException) {
		}
	}

	private fun sendError(error: String) {
		val client = clientMessenger ?: return
		try {
			client.send(Message.obtain(null, DOWNLOAD_FAILED, error))
		} catch (_: RemoteException) {
		}
	}

	private fun updateNotification(content: String) {
		val notificationManager = getSystemService(NotificationManager::class.java)
		notificationManager?.notify(NOTIFICATION_ID, createNotification(content))
	}

	private fun createNotificationChannel() {
		val notificationManager = getSystemService(NotificationManager::class.java)
		val channel = NotificationChannel(
			CHANNEL_ID,
			"Download Notifications",
			NotificationManager.IMPORTANCE_LOW
		)
		notificationManager?.createNotificationChannel(channel)
	}

	private fun createNotification(content: String): Notification {
		val notificationIntent = Intent(this, MainActivity::class.java).apply {
			flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
		}

		val pendingIntent = PendingIntent.getActivity(
			this,
			0,
			notificationIntent,
			PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		)

		return NotificationCompat.Builder(this, CHANNEL_ID)
			.setSmallIcon(R.drawable.clllogo_transparente_small)
			.setContentTitle(getString(R.string.game_download_in_progress))
			.setContentText(content)
			.setPriority(NotificationCompat.PRIORITY_LOW)
			.setOngoing(true)
			.setOnlyAlertOnce(true)
			.setContentIntent(pendingIntent)
			.build()
	}

	/**
	 * Holding the service weakly keeps a pending message from retaining it, and the main looper
	 * keeps the writes to clientMessenger on one thread.
	 */
	private class IncomingHandler(service: GameDownloadService) : Handler(Looper.getMainLooper()) {
		private val serviceRef = WeakReference(service)

		override fun handleMessage(msg: Message) {
			// Message codes other than CONNECT_CLIENT are ignored.
			if (msg.what != CONNECT_CLIENT) return
			val service = serviceRef.get() ?: return
			service.clientMessenger = msg.replyTo
			service.replayCachedState()
		}
	}
}
