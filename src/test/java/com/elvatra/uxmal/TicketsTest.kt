/*
 * Opens the own-tickets list with one stubbed ticket and checks that it was requested for user 7
 * and shows its access code. It then opens the ticket, its QR view and its PDF link, which leaves
 * the app as an ACTION_VIEW intent.
 */
package com.elvatra.uxmal

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Own tickets, the viewer with code, QR and PDF link. */
@RunWith(RobolectricTestRunner::class)
class TicketsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun ticketListViewerQrAndPdf() {
        Api.reset("my_tickets.php" to """{"ok":true,"items":[{"id":3,"event_id":4,"event_title":"Cine bajo estrellas",
            "event_venue":"Plaza Grande","access_code":"UX-7F3A","pdf_token":"tok123","status":"active"}]}""")
        launchApp()
        rule.openRoute("Mis Boletos")
        rule.waitForText("UX-7F3A")
        assertEquals("7", Api.sent("my_tickets.php").first().params["user_id"])
        rule.tap("Cine bajo estrellas")
        rule.waitForText("Mi entrada")
        // The viewer repeats the access code that the list showed.
        rule.waitForText("UX-7F3A")
        rule.tap("Ver QR")
        rule.waitForText("Codigo QR")
        // The label is matched with its leading space, as " PDF".
        rule.tap(" PDF")
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The PDF address is the public ticket_pdf.php page, with pdf_token passed as token.
        assertEquals("https://events-portal.example/public/ticket_pdf.php?token=tok123", intent.dataString)
    }
}
