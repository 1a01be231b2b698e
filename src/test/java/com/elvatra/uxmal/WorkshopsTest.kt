/*
 * Follows one stubbed workshop from the list into its detail: the status call marks it saved, the
 * toggle call unsaves it, and the alarm button hands an insert intent to the calendar app. Each
 * endpoint answers with one fixed JSON body, and Api.sent holds what the app posted.
 */
package com.elvatra.uxmal

import android.app.Application
import android.content.Intent
import android.provider.CalendarContract.Events
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Workshops list, detail, favourite status and toggle, alarm in the calendar app. */
@RunWith(RobolectricTestRunner::class)
class WorkshopsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset(
        "workshops.php" to """{"ok":true,"items":[{"id":9,"source":"event_taller","title":"Taller de guion","facilitator":"Ana Ruiz","venue":"Casa de Cultura"}]}""",
        "favorites_status.php" to """{"ok":true,"is_favorite":true}""",
        "favorites_toggle.php" to """{"ok":true,"favorited":false,"message":"Quitado de favoritos."}"""
    )

    @Test
    fun detailShowsAndTogglesTheFavouriteAndSetsAnAlarm() {
        launchApp()
        rule.openRoute("Talleres")
        rule.tap("Taller de guion")
        rule.waitForText("Ana Ruiz")
        // Guardado shows because the status stub answers is_favorite true.
        rule.waitForText("Guardado")
        // Both calls must send the same identifiers, taken from the listed item's id 9 and source
        // event_taller; single() also fails if an endpoint is called twice.
        val item = mapOf("user_id" to "7", "item_type" to "workshop", "item_source" to "event_taller", "item_id" to "9")
        assertEquals(item, Api.sent("favorites_status.php").single().params)
        rule.tap("Guardado")
        rule.waitForText("Quitado de favoritos.")
        // The toggle stub answers favorited false, so its message shows and the label goes back to
        // Favorito.
        rule.waitForText("Favorito")
        assertEquals(item, Api.sent("favorites_toggle.php").single().params)
        rule.tap("Alarma")
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(Events.CONTENT_URI, intent.data)
        assertEquals("Taller de guion", intent.getStringExtra(Events.TITLE))
        assertEquals("Casa de Cultura", intent.getStringExtra(Events.EVENT_LOCATION))
    }
}
