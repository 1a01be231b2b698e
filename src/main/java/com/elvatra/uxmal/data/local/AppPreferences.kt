/*
 * Persists the welcome-flow outcome and theme choice in a Preferences DataStore. The flows re-emit
 * on every store change and map missing keys to defaults, while the suspend writers change keys
 * inside edit transactions.
 */
package com.elvatra.uxmal.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore for this file name, so all AppPreferences instances share one
 * store.
 */
internal val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "uxmal_app_preferences")

class AppPreferences(private val context: Context) {
    private object Keys {
        val WELCOME_COMPLETED = booleanPreferencesKey("welcome_completed")
        val THEME_MODE = stringPreferencesKey("theme_mode")
        val PRIVACY_ACCEPTED = booleanPreferencesKey("privacy_accepted")
    }

    val welcomeCompleted: Flow<Boolean> =
        context.appDataStore.data.map { it[Keys.WELCOME_COMPLETED] ?: false }

    val privacyAccepted: Flow<Boolean> =
        context.appDataStore.data.map { it[Keys.PRIVACY_ACCEPTED] ?: false }

    val themeMode: Flow<AppThemeMode> =
        context.appDataStore.data.map {
            // Theme is stored by enum name; only the exact string "DARK" reads as dark, so an
            // absent or other value yields LIGHT.
            when (it[Keys.THEME_MODE]) {
                "DARK" -> AppThemeMode.DARK
                else -> AppThemeMode.LIGHT
            }
        }

    suspend fun completeWelcome(themeMode: AppThemeMode, privacyAccepted: Boolean) {
        // All three keys change in one edit, so collectors never see welcome completed without its
        // privacy and theme values.
        context.appDataStore.edit {
            it[Keys.WELCOME_COMPLETED] = true
            it[Keys.PRIVACY_ACCEPTED] = privacyAccepted
            it[Keys.THEME_MODE] = themeMode.name
        }
    }

    suspend fun updateTheme(themeMode: AppThemeMode) {
        context.appDataStore.edit {
            it[Keys.THEME_MODE] = themeMode.name
        }
    }

    suspend fun resetWelcomeForTesting() {
        // Clears only the welcome and privacy flags; the stored theme survives.
        context.appDataStore.edit {
            it[Keys.WELCOME_COMPLETED] = false
            it[Keys.PRIVACY_ACCEPTED] = false
        }
    }
}
