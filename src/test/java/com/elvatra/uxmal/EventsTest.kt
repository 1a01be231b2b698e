/*
 * Drives the events screens against canned server answers. setUp stubs the list and detail
 * endpoints, and each test adds its ticket or favourite answers before openDetail walks from the
 * list to the detail. Answers are keyed by endpoint name, and Api.sent reads back the requests the
 * app made so their parameters can be compared exactly.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events list, detail, ticket and favourite. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset(
        "events.php" to """{"ok":true,"items":[{"id":4,"title":"Cine bajo estrellas","start_at":"2030-05-02 19:00:00","venue":"Plaza Grande"}]}""",
        "event_detail.php" to """{"ok":true,"item":{"id":4,"title":"Cine bajo estrellas","venue":"Plaza Grande","tickets_total":"50","tickets_sold":"10"}}"""
    )

    private fun openDetail() {
        launchApp()
        rule.openRoute("Eventos")
        rule.tap("Cine bajo estrellas")
        // The detail answer sends tickets_total and tickets_sold as strings, "50" and "10", so
        // this text shows the screen parses them and subtracts: 50 − 10 = 40.
        rule.waitForText("Boletos disponibles: 40")
        assertEquals("4", Api.sent("event_detail.php").first().params["id"])
    }

    @Test
    fun ticketAndFavourite() {
        Api.answers["acquire_ticket.php"] = """{"ok":true,"message":"Boleto adquirido."}"""
        Api.answers["favorites_toggle.php"] = """{"ok":true,"favorited":true,"message":"Guardado en favoritos."}"""
        openDetail()
        rule.tap("Obtener boleto")
        rule.waitForText("Boleto adquirido.")
        // user_id 7 is the id every test here expects from a default launchApp() call.
        assertEquals(mapOf("event_id" to "4", "user_id" to "7"), Api.sent("acquire_ticket.php").single().params)
        rule.tap("Agregar a favoritos")
        rule.waitForText("Guardado en favoritos.")
        // After a favorited:true answer the button label flips, so waiting for the remove label
        // checks that the screen took its new state from the server.
        rule.waitForText("Quitar de favoritos")
        // The whole map must match, so any extra or renamed parameter fails the test.
        val fav = mapOf("user_id" to "7", "item_type" to "event", "item_source" to "event", "item_id" to "4")
        assertEquals(fav, Api.sent("favorites_toggle.php").single().params)
    }

    @Test
    fun soldOutShowsTheServerMessage() {
        Api.answers["acquire_ticket.php"] = """{"ok":false,"error":"Boletos agotados."}"""
        openDetail()
        rule.tap("Obtener boleto")
        // With ok:false, the screen shows the server's error text rather than a fixed message.
        rule.waitForText("Boletos agotados.")
    }
}
