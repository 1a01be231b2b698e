/*
 * Checks that the QR screen shows its pending notice instead of a camera, and that its two buttons
 * open the tickets list and the help page. my_tickets.php is answered with an empty list so the
 * tickets screen can load.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrScannerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset("my_tickets.php" to """{"ok":true,"items":[]}""")

    @Test
    fun saysThereIsNoCameraAndOpensTicketsAndHelp() {
        launchApp()
        rule.openRoute("QR Scanner")
        rule.waitForText("Lector QR pendiente de actualización")
        rule.tap("Boletos")
        rule.waitForText("Mis boletos")
        rule.openRoute("QR Scanner")
        rule.tap("Ayuda")
        rule.waitForText("Preguntas frecuentes")
    }
}
