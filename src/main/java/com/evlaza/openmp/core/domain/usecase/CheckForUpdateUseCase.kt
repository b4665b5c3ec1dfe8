package com.evlaza.openmp.core.domain.usecase

import android.os.Build
import android.util.Log

import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.core.data.network.model.UpdateManifestDto
import com.evlaza.openmp.core.data.network.model.UpdateVariantDto
import com.evlaza.openmp.core.data.remote.api.UpdateApi
import com.evlaza.openmp.core.data.repository.UpdateStateStore
import com.evlaza.openmp.core.domain.model.AppUpdate
import com.evlaza.openmp.core.domain.model.UpdateCheck

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Confere, no manifesto de atualizacao, se o launcher tem versão nova.
 *
 * Depois de baixar o manifesto, devolve:
 *  - Available, com a versão + a variante (ABI) certa pro aparelho;
 *  - UpToDate, quando não tem nada pra mostrar;
 *  - Failed, quando o manifesto não pôde ser lido ou não serve pra este aparelho.
 *
 * "UpToDate" cobre vários motivos: manifesto não mais novo que o launcher,
 * versão exigindo Android mais novo, versão pulada ou adiada pelo usuário, e o
 * caso de a atualização não ter chegado ainda pra aquele celular (rollout).
 */
class CheckForUpdateUseCase(
    private val updateApi: UpdateApi,
    private val updateStateStore: UpdateStateStore,
) {

    /**
     * forcadoPeloJogador only bypasses skip, postpone and rollout. The schema, version, minSdk and
     * ABI checks still apply.
     */
    suspend operator fun invoke(forcadoPeloJogador: Boolean = false): UpdateCheck {
        return withContext(Dispatchers.IO) {
            val manifesto = try {
                updateApi.getManifest()
            } catch (erro: Exception) {
                // Sem rede ou manifesto ilegivel: devolve Failed com a mensagem do erro.
                Log.i(TAG, "Nao foi possivel ler o manifesto: ${erro.message}")
                return@withContext UpdateCheck.Failed(erro.message ?: "")
            }
            avaliar(manifesto, forcadoPeloJogador)
        }
    }

    private suspend fun avaliar(manifesto: UpdateManifestDto, forcadoPeloJogador: Boolean): UpdateCheck {
        // A newer schema is reported as UpToDate, not Failed, so the user is shown nothing.
        if (manifesto.schema > SCHEMA_SUPORTADO) {
            // Manifesto de um formato que esta versao nao le.
            Log.w(TAG, "Manifesto schema ${manifesto.schema}, este launcher le ate $SCHEMA_SUPORTADO")
            return UpdateCheck.UpToDate
        }

        // 10018000 e o versionCode deste launcher.
        if (manifesto.versionCode <= BuildConfig.VERSION_CODE) return UpdateCheck.UpToDate

        // A minSdk of 0 or below means the manifest sets no requirement.
        if (manifesto.minSdk > 0 && Build.VERSION.SDK_INT < manifesto.minSdk) {
            // Este aparelho nao consegue instalar a versao anunciada; so registra no log.
            Log.i(TAG, "Versao ${manifesto.versionName} exige API ${manifesto.minSdk}, " +
                "aparelho tem ${Build.VERSION.SDK_INT}")
            return UpdateCheck.UpToDate
        }

        // Gives Failed when no exact ABI matches and there is no universal entry, which includes
        // an empty list.
        val variante = escolherVariante(manifesto.variants) ?: return UpdateCheck.Failed(
            "nenhum APK compativel com ${Build.SUPPORTED_ABIS.firstOrNull()}",
        )

        if (variante.url.isBlank() || variante.sha256.isBlank()) {
            return UpdateCheck.Failed("manifesto incompleto para ${variante.abi}")
        }

        // With minSupportedVersionCode at 10018001, the update is mandatory even when mandatory is
        // false.
        val obrigatoria = manifesto.mandatory ||
            BuildConfig.VERSION_CODE < manifesto.minSupportedVersionCode

        if (!obrigatoria && !forcadoPeloJogador) {
            // A skip hides this version and any older one. A higher versionCode shows again.
            if (updateStateStore.skippedVersionCode() >= manifesto.versionCode) return UpdateCheck.UpToDate

            // postponedUntil is compared as epoch milliseconds, the same unit as
            // currentTimeMillis.
            val agora = System.currentTimeMillis()
            if (agora < updateStateStore.postponedUntil()) return UpdateCheck.UpToDate

            // Buckets below the percent are included. With 30, bucket 29 gets the update and
            // bucket 30 does not.
            if (updateStateStore.rolloutBucket() >= manifesto.rolloutPercent) {
                // Versao nova ja existe, so nao chegou ainda nesse aparelho pelo
                // lançamento gradual.
                Log.i(TAG, "Fora do rollout de ${manifesto.rolloutPercent}%")
                return UpdateCheck.UpToDate
            }
        }

        return UpdateCheck.Available(
            AppUpdate(
                versionCode = manifesto.versionCode,
                versionName = manifesto.versionName,
                changelog = manifesto.changelog,
                url = variante.url,
                sizeBytes = variante.sizeBytes,
                sha256 = variante.sha256.lowercase(),
                abi = variante.abi,
                required = obrigatoria,
            ),
        )
    }

    /**
     * Build.SUPPORTED_ABIS vem por ordem de preferência do aparelho. Pega a
     * primeira variante cujo abi casa exatamente com uma dessas ABIs; se nenhuma
     * casar, usa a variante universal.
     */
    private fun escolherVariante(variantes: List<UpdateVariantDto>): UpdateVariantDto? {
        if (variantes.isEmpty()) return null
        // The device's ABI order wins over the list order. If several entries share an abi, the
        // first one is used.
        for (preferencia in Build.SUPPORTED_ABIS) {
            variantes.firstOrNull { it.abi == preferencia }?.let { return it }
        }
        return variantes.firstOrNull { it.abi == ABI_UNIVERSAL }
    }

    private companion object {
        const val TAG = "AppUpdate"
        const val SCHEMA_SUPORTADO = 1
        const val ABI_UNIVERSAL = "universal"
    }
}
