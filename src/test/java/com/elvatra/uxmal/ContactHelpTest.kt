/*
 * Checks the contact and help routes using only the default API answers. Contact shows its mail
 * and description text. Help lists its FAQs, starts a SENDTO mail intent to support, and links to
 * the contact screen.
 */
package com.elvatra.uxmal

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactHelpTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset()

    @Test
    fun contactShowsItsTexts() {
        launchApp()
        rule.openRoute("Contacto")
        rule.waitForText("Correo oficial")
        rule.waitForText("contacto@correo.example")
        rule.waitForText("Consultas de eventos, talleres, tickets, cinefilos y Pelicula Uxmal.")
    }

    @Test
    fun helpShowsFaqsWritesToSupportAndOpensContact() {
        launchApp()
        rule.openRoute("Ayuda")
        rule.waitForText("Preguntas frecuentes")
        rule.waitForText("¿Cómo elimino mi cuenta?")
        rule.tap("Escribir a soporte")
        // The started intent carries the mail intent in EXTRA_INTENT, the way a chooser does, so
        // the action and address are read from that inner intent.
        val mail = shadowOf(context as Application).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:soporte@ayuda.example", mail.dataString)
        rule.tap("Contacto desde la app")
        rule.waitForText("Correo oficial")
    }
}
