/*
 * Drives the first-run welcome flow: the privacy link fires a view intent, picking the dark theme
 * and accepting saves both flags to shared preferences, and a second launch skips straight to the
 * portal. Each test starts from Api.reset() so no stubbed state carries over.
 */
package com.elvatra.uxmal

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset()

    @Test
    fun firstStartKeepsTheDarkChoiceAndTheNextStartSkipsTheWelcome() {
        val first = ActivityScenario.launch(MainActivity::class.java)
        rule.tap("Ver políticas de privacidad")
        first.onActivity {
            val intent = shadowOf(it).nextStartedActivity
            assertTrue(intent.action == Intent.ACTION_VIEW && "politicas-privacidad" in intent.dataString!!)
        }
        rule.tap("Oscuro")
        rule.tap("Aceptar y continuar")
        rule.waitForText("Portal oficial")
        // The portal title shows before any sign-in text exists, so the login entry appears only
        // afterwards and has to be awaited.
        assertEquals(0, rule.all("Iniciar sesión").fetchSemanticsNodes().size)
        rule.waitForText("Iniciar sesión")
        // The file name and keys must match those the app writes, or both flags read back as their
        // false defaults.
        val prefs = context.getSharedPreferences("uxmal_app_settings", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("welcome_completed", false) && prefs.getBoolean("dark_theme", false))
        first.close()
        ActivityScenario.launch(MainActivity::class.java)
        rule.waitForText("Portal oficial")
        rule.waitForText("Iniciar sesión")
        assertEquals(0, rule.all("Aceptar y continuar").fetchSemanticsNodes().size)
    }
}
