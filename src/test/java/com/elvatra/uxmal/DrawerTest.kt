/*
 * Exercises navigation while signed in as launchApp's default user. It covers the drawer's user
 * header and routes, the top bar's notifications and back actions, and logout to the login screen.
 * It also checks the exit dialog when back is pressed at the root, and the analytics report sent
 * on each route change.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.elvatra.uxmal.data.session.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drawer, top bar, back, exit and logout; each route change is reported. */
@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset()

    @Test
    fun drawerTopBarBackAndLogout() {
        launchApp()
        rule.tap("Abrir menú")
        rule.waitForText("Ana Demo")
        rule.waitForText("ana@uxmal.test")
        rule.tap("EVENTOS")
        rule.waitForText("Programacion del festival", substring = true)
        rule.tap("Notificaciones")
        rule.waitForText("Historial real con imagenes", substring = true)
        rule.tap("Volver atrás")
        rule.waitForText("Portal oficial")
        rule.tap("Abrir menú")
        rule.tap("CERRAR SESIÓN")
        rule.waitForText("Iniciar sesión")
        assertFalse(AppSession(context).currentUser.isLoggedIn)
    }

    @Test
    fun backAtTheRootAsksToExit() {
        val app = launchApp()
        rule.waitForText("Ver eventos")
        var activity: MainActivity? = null
        // Pressing back through the dispatcher at the root brings up the exit dialog; only the
        // Salir tap that follows finishes the activity.
        app.onActivity { activity = it; it.onBackPressedDispatcher.onBackPressed() }
        rule.tap("Salir")
        assertTrue(activity!!.isFinishing)
    }

    @Test
    fun eachRouteChangeIsReportedToAnalytics() {
        launchApp()
        rule.openRoute("Eventos")
        rule.waitForText("Programacion del festival", substring = true)
        // Analytics reports arrive asynchronously, so this polls up to 50 times until the second
        // report has been recorded.
        repeat(50) { if (Api.sent("app_analytics.php").size < 2) { rule.waitForIdle(); Thread.sleep(20) } }
        val sent = Api.sent("app_analytics.php")
        assertEquals(listOf("home", "events"), sent.map { it.params["route"] })
        val events = sent.last().params
        // The last report must name the events route and screen and carry the default user's id 7,
        // email and role, plus app version 1.0.
        assertEquals(listOf("events", "events", "7", "ana@uxmal.test", "user", "1.0"),
            listOf("screen", "route", "user_id", "email", "role", "app_version").map { events[it] })
    }
}
