/*
 * Checks the calendar with one event and one workshop on the same day of the current month. That
 * day is drawn extra bold while the next day is not, and choosing it lists both activities. The
 * Talleres filter leaves only the workshop, and the event card opens its detail, which is
 * requested with the event's id.
 */
package com.elvatra.uxmal

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Month grid with activity marks, day and filter choice, agenda card to the detail. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Reads the font weight a day number is drawn with, using the GetTextLayoutResult action on
     * the first node with that text in the unmerged tree.
     */
    private fun weight(day: Int): FontWeight? {
        val out = mutableListOf<TextLayoutResult>()
        rule.onAllNodes(hasText("$day"), useUnmergedTree = true).onFirst()
            .performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(out) }
        return out[0].layoutInput.style.fontWeight
    }

    @Test
    fun dayAndFilterChoiceLeadToTheEventDetail() {
        val now = Calendar.getInstance()
        // Picks a day in the other half of the month from today, so the chosen day is never today.
        // day + 1 is then at most 21, which every month has.
        val day = if (now[Calendar.DAY_OF_MONTH] > 15) 3 else 20
        val date = "%d-%02d-%02d".format(now[Calendar.YEAR], now[Calendar.MONTH] + 1, day)
        Api.reset(
            "events.php" to """{"ok":true,"items":[{"id":5,"title":"Funcion de gala","description":"Estreno","start_at":"$date 19:00:00"}]}""",
            "workshops.php" to """{"ok":true,"items":[{"id":8,"source":"workshop","title":"Taller de sonido","schedule":"$date 10:00:00"}]}""",
            "event_detail.php" to """{"ok":true,"item":{"id":5,"title":"Funcion de gala"}}"""
        )
        launchApp()
        rule.openRoute("Calendario Uxmal")
        // The empty message shows at first because no day with activities is selected yet.
        rule.waitForText("Sin actividades en esta fecha")
        assertEquals(FontWeight.ExtraBold, weight(day))
        assertEquals(FontWeight.Normal, weight(day + 1))
        rule.tap("$day")
        rule.waitForText("2 actividades programadas.")
        rule.tap("Talleres")
        rule.waitForText("1 actividad programada.")
        // The event card must be gone from the tree altogether, not just hidden.
        assertEquals(0, rule.all("Funcion de gala").fetchSemanticsNodes().size)
        rule.tap("Eventos")
        rule.tap("Funcion de gala")
        rule.waitForText("Detalle de evento")
        assertEquals("5", Api.sent("event_detail.php").single().params["id"])
    }
}
