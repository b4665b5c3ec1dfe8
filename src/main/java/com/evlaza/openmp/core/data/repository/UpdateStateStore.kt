package com.evlaza.openmp.core.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first
import kotlin.random.Random

/**
 * DataStore persistente para o estado do updater:
 *  - qual `version_code` o usuário pulou ("Pular versão");
 *  - qual bucket de rollout foi sorteado para esta instalação;
 *  - até quando o lembrete foi adiado ("Lembrar mais tarde").
 */
class UpdateStateStore(context: Context) {

    /**
     * Keep only one UpdateStateStore per process. Each instance gets its own delegate, and
     * DataStore allows a single active instance per file.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "update_state")

    private val dataStore: DataStore<Preferences> = context.dataStore

    /** `version_code` que o usuário pediu para ignorar (0 = nenhuma). */
    suspend fun skippedVersionCode(): Long =
        dataStore.data.first()[SKIPPED_VERSION_CODE] ?: 0L

    suspend fun skipVersion(versionCode: Long) {
        dataStore.edit { it[SKIPPED_VERSION_CODE] = versionCode }
    }

    /** Instante (epoch ms) até o qual o lembrete foi adiado (0 = sem adiamento). */
    suspend fun postponedUntil(): Long =
        dataStore.data.first()[POSTPONED_UNTIL] ?: 0L

    suspend fun postpone(durationMillis: Long = DEFAULT_POSTPONE_MILLIS) {
        // The stored value is an absolute instant. With the default 24 h (86,400,000 ms),
        // postponing at 1,000 stores 86,401,000.
        dataStore.edit { it[POSTPONED_UNTIL] = System.currentTimeMillis() + durationMillis }
    }

    /**
     * Bucket de rollout desta instalação, em [0, 100). Sorteado uma única vez
     * e reutilizado em todas as verificações seguintes.
     */
    suspend fun rolloutBucket(): Int {
        val existing = dataStore.data.first()[ROLLOUT_BUCKET]
        if (existing != null) return existing
        // Yields 0..99. Once written, later calls return the stored value, so the bucket stays the
        // same for this installation.
        val fresh = Random.nextInt(100)
        dataStore.edit { it[ROLLOUT_BUCKET] = fresh }
        return fresh
    }

    private companion object {
        /**
         * These key names are what gets persisted. Renaming one drops the value saved under the
         * old name.
         */
        val SKIPPED_VERSION_CODE = longPreferencesKey("skipped_version_code")
        val POSTPONED_UNTIL = longPreferencesKey("postponed_until")
        val ROLLOUT_BUCKET = intPreferencesKey("rollout_bucket")

        /** Duração padrão do adiamento: 24 horas. */
        const val DEFAULT_POSTPONE_MILLIS: Long = 24L * 60L * 60L * 1000L
    }
}
