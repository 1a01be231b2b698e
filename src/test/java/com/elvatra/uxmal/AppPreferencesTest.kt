/*
 * Checks AppPreferences end to end. A fresh store has welcome and privacy unset and the light
 * theme. completeWelcome stores all three, so a new instance reads them back.
 * resetWelcomeForTesting clears the two flags but keeps the theme, and updateTheme changes the
 * theme alone.
 */
package com.elvatra.uxmal

import com.elvatra.uxmal.data.local.AppPreferences
import com.elvatra.uxmal.data.local.AppThemeMode
import com.elvatra.uxmal.data.local.AppThemeMode.DARK
import com.elvatra.uxmal.data.local.AppThemeMode.LIGHT
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    /**
     * Takes the first value of each flow, which is the value stored at that moment.
     */
    private fun AppPreferences.read(): Triple<Boolean, Boolean, AppThemeMode> = runBlocking {
        Triple(welcomeCompleted.first(), privacyAccepted.first(), themeMode.first())
    }

    @Test
    fun welcomePrivacyAndThemeAreKeptAndReadBack() = runBlocking {
        val prefs = AppPreferences(context)
        assertEquals(Triple(false, false, LIGHT), prefs.read())
        prefs.completeWelcome(DARK, true)
        assertEquals(Triple(true, true, DARK), AppPreferences(context).read())
        prefs.resetWelcomeForTesting()
        assertEquals(Triple(false, false, DARK), prefs.read())
        prefs.updateTheme(LIGHT)
        assertEquals(Triple(false, false, LIGHT), prefs.read())
    }
}
