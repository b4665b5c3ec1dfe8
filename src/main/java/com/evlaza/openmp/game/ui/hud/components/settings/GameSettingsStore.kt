package com.evlaza.openmp.game.ui.hud.components.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** DataStore des réglages du HUD. */
private const val DATASTORE_NAME = "game_hud_settings"

/**
 * Saved settings live in a file keyed by this name, so renaming it leaves earlier values unread.
 */
internal val Context.gameSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = DATASTORE_NAME)
