/*
 * Walks the settings screen: the share and copy shortcuts, two switches stored in preferences, and
 * the shortcuts that open the calendar and the QR screen. click finds the index-th node that
 * matches, scrolls it into view, taps it and waits. open does the same for the "Abrir" or "Ir"
 * buttons, so the test depends on the order in which those buttons appear on screen.
 */
package com.elvatra.uxmal

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset("workshops.php" to """{"ok":true,"items":[]}""")

    private fun click(matcher: SemanticsMatcher, index: Int) {
        rule.onAllNodes(matcher)[index].performScrollTo().performClick()
        // Waiting for idle lets the switch or the navigation take effect before the next check.
        rule.waitForIdle()
    }

    private fun open(index: Int) = click(hasText("Abrir") or hasText("Ir"), index)

    @Test
    fun keepsSwitchesSharesCopiesAndOpensShortcuts() {
        launchApp()
        rule.openRoute("Ajustes")
        rule.waitForText("Preferencias")
        // The third button shares the app: a chooser wrapping an ACTION_SEND whose text holds the
        // public app page address.
        open(2)
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://events-portal.example/public/app.php"))
        // The fourth button copies the site address to the clipboard.
        open(3)
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://events-portal.example", clip.getItemAt(0).text)

        click(isToggleable(), 0)
        rule.waitForText("La app está usando colores oscuros.")
        // Switch 0 turns on the dark theme and switch 2 turns on compact mode. Both values land in
        // the uxmal_app_settings preferences under dark_theme and compact_mode.
        click(isToggleable(), 2)
        rule.waitForText("Tema, preferencias y accesos utiles.")
        val prefs = context.getSharedPreferences("uxmal_app_settings", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("dark_theme", false) && prefs.getBoolean("compact_mode", false))

        // The first button opens the calendar. After returning to settings, the second opens the
        // QR screen.
        open(0)
        rule.waitForText("Selecciona un dia y revisa la agenda de eventos y talleres.")
        rule.openRoute("Ajustes")
        rule.waitForText("Tema, preferencias y accesos utiles.")
        open(1)
        rule.waitForText("Lector QR pendiente de actualización")
    }
}
