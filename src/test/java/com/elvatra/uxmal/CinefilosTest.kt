/*
 * Opens the Cinéfilos route while signed in. It checks that the register button starts a VIEW
 * intent for the external registration page, reading the intent back from Robolectric's record of
 * started activities.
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

/** The Cinéfilos invitation and its register button. */
@RunWith(RobolectricTestRunner::class)
class CinefilosTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun invitationAndRegisterOpensTheBrowser() {
        Api.reset()
        launchApp()
        rule.openRoute("Cinéfilos Uxmal")
        // substring, because the invitation sentence on screen is longer than this phrase.
        rule.waitForText("Únete a la red de amantes del cine", substring = true)
        rule.tap("REGISTRARME AHORA")
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://events-portal.example/public/registro-cinefilos.php", intent.dataString)
    }
}
