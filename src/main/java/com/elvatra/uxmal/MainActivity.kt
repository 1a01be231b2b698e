/*
 * Chooses between a first-run welcome flow, a timed splash and the main app, using flags kept in a
 * private SharedPreferences file. Theme, compact mode and welcome state are read once into
 * remembered Compose state, and each change updates that state and writes the same value back to
 * preferences. Finishing the welcome screen saves the chosen theme, marks welcome and privacy as
 * done, then shows the splash. The splash hides itself after a delay, which reveals the main app.
 */
package com.elvatra.uxmal

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elvatra.uxmal.data.local.AppThemeMode
import com.elvatra.uxmal.ui.UxmalApp
import com.elvatra.uxmal.ui.screens.splash.AnimatedSplashScreen
import com.elvatra.uxmal.ui.screens.welcome.WelcomePermissionScreen
import com.elvatra.uxmal.ui.theme.UxmalTheme
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val prefs = remember {
                getSharedPreferences("uxmal_app_settings", MODE_PRIVATE)
            }
            // These values are held with remember, not rememberSaveable, so after recreation they
            // are read again from preferences, which already hold every saved change.
            var isDarkTheme by remember {
                mutableStateOf(prefs.getBoolean(KEY_DARK_THEME, false))
            }
            var compactMode by remember {
                mutableStateOf(prefs.getBoolean(KEY_COMPACT_MODE, false))
            }
            var welcomeCompleted by remember {
                mutableStateOf(prefs.getBoolean(KEY_WELCOME_COMPLETED, false))
            }
            var showAnimatedSplash by remember {
                // Shown only on a fresh launch of a user who has already finished the welcome
                // flow, so rotation does not replay it. On first run it starts false, and
                // onFinished turns it on.
                mutableStateOf(savedInstanceState == null && welcomeCompleted)
            }

            UxmalTheme(darkTheme = isDarkTheme) {
                if (!welcomeCompleted) {
                    val initialMode = if (isDarkTheme) AppThemeMode.DARK else AppThemeMode.LIGHT

                    WelcomePermissionScreen(
                        currentThemeMode = initialMode,
                        onThemeSelected = { selectedMode ->
                            val selectedDark = selectedMode == AppThemeMode.DARK
                            isDarkTheme = selectedDark
                            prefs.edit().putBoolean(KEY_DARK_THEME, selectedDark).apply()
                        },
                        onFinished = { selectedMode ->
                            val selectedDark = selectedMode == AppThemeMode.DARK
                            isDarkTheme = selectedDark
                            welcomeCompleted = true
                            showAnimatedSplash = true

                            prefs.edit()
                                .putBoolean(KEY_DARK_THEME, selectedDark)
                                .putBoolean(KEY_WELCOME_COMPLETED, true)
                                .putBoolean(KEY_PRIVACY_ACCEPTED, true)
                                .apply()
                        }
                    )
                } else if (showAnimatedSplash) {
                    // The Unit key runs the effect once each time this branch enters composition.
                    // After 1_800 ms the flag turns false, the branch leaves composition and the
                    // main app is shown.
                    LaunchedEffect(Unit) {
                        delay(1_800)
                        showAnimatedSplash = false
                    }

                    AnimatedSplashScreen()
                } else {
                    // Each callback updates the Compose state and the stored preference together,
                    // so the next launch starts with the same settings.
                    UxmalApp(
                        isDarkTheme = isDarkTheme,
                        onDarkThemeChange = { newValue ->
                            isDarkTheme = newValue
                            prefs.edit().putBoolean(KEY_DARK_THEME, newValue).apply()
                        },
                        isCompactMode = compactMode,
                        onCompactModeChange = { newValue ->
                            compactMode = newValue
                            prefs.edit().putBoolean(KEY_COMPACT_MODE, newValue).apply()
                        },
                        onExitApp = { finish() }
                    )
                }
            }
        }
    }

    /**
     * Keys in the "uxmal_app_settings" file. KEY_PRIVACY_ACCEPTED is only written in this file,
     * never read.
     */
    private companion object {
        const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"
        const val KEY_WELCOME_COMPLETED = "welcome_completed"
        const val KEY_DARK_THEME = "dark_theme"
        const val KEY_COMPACT_MODE = "compact_mode"
    }
}
