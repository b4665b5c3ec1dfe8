package com.evlaza.openmp.game.ui.hud

import android.util.Log

/**
 * Ponte para a interface nativa: posiciona o radar e o painel da arma e pede a troca de arma.
 * Se a biblioteca nativa não estiver carregada, o erro é apenas registrado.
 */
object HudNative {
    private const val TAG = "HudNative"

    private external fun setRadarMargins(x: Float, y: Float)
    private external fun setWeaponPanel(
        panelLeft: Float,
        panelTop: Float,
        panelRight: Float,
        panelBottom: Float,
        iconLeft: Float,
        iconTop: Float,
        iconRight: Float,
        iconBottom: Float,
    )
    private external fun cycleWeapon(direction: Int)

    fun placeRadar(style: HudStyle) {
        // Only UnsatisfiedLinkError is caught, so a missing native library just logs and the HUD
        // keeps running; other errors still propagate.
        try {
            setRadarMargins(style.radarMarginX, style.radarMarginY)
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para a posicao do radar", e)
        }
    }

    /**
     * Both arrays must hold at least four values, read as left, top, right, bottom; a shorter
     * array throws before the native call.
     */
    fun placeWeaponPanel(panel: FloatArray, icon: FloatArray) {
        try {
            setWeaponPanel(
                panel[0], panel[1], panel[2], panel[3],
                icon[0], icon[1], icon[2], icon[3],
            )
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o painel da arma", e)
        }
    }

    fun requestWeaponCycle(direction: Int) {
        try {
            cycleWeapon(direction)
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para trocar de arma", e)
        }
    }
}
