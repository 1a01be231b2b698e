/*
 * Loads the notification history for the default user. It checks the unread count, the history
 * size and both items. It also checks that tapping an item with a relative target opens it outside
 * the app.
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
class NotificationsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset("app_notifications_history.php" to """{"ok":true,"unread_count":1,"items":[
        {"id":1,"title":"Programa publicado","message":"Ya puedes ver el programa.","target_url":"/events","created_at":"2026-11-02"},
        {"id":2,"title":"Bienvenida","message":"Gracias por unirte.","read_at":"2026-11-01 09:00:00"}]}""")

    @Test
    fun showsHistoryAndUnreadCountAndOpensTheTarget() {
        launchApp()
        rule.tap("Notificaciones")
        rule.waitForText("Sin leer: 1")
        rule.waitForText("2 en historial")
        rule.waitForText("Bienvenida")
        assertEquals("7", Api.sent("app_notifications_history.php").single().params["user_id"])
        // The item's target "/events" is relative. The started intent shows it was turned into a
        // full public web address under /public/ and opened with ACTION_VIEW.
        rule.tap("Programa publicado")
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The asserted address must match exactly, scheme and host included.
        assertEquals("https://events.example/public/events", intent.dataString)
    }
}
