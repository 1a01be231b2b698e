/*
 * Tests two rules that need an Android context. First, AppSession keeps the login and the movie
 * access across new instances, and logout clears only the user. Second, ally cards size their logo
 * from logo_scale_percent, with a default when it is missing and limits at both ends.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.data.session.UserSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules that need a Context or Compose: the kept session and the ally logo scale. */
@RunWith(RobolectricTestRunner::class)
class AndroidRulesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun sessionIsKeptAndLogoutKeepsMovieAccess() {
        // A fresh store reports no signed-in user, the age_4_9 audience and an empty email as its
        // defaults.
        assertEquals(listOf(false, "age_4_9", ""), AppSession(context).run { listOf(currentUser.isLoggedIn, movieAudience, movieEmail) })
        val user = UserSession(5, "Eva", "eva@uxmal.test", "admin", true)
        AppSession(context).apply { saveLogin(user); saveMovieAccess("age_10_14", "eva@cine.test") }
        val again = AppSession(context)
        assertEquals(user, again.currentUser)
        // Called with the audience only, so the email saved earlier must survive; the last
        // assertion checks that it does.
        again.saveMovieAccess("age_15_17")
        again.logout()
        assertEquals(false, again.currentUser.isLoggedIn)
        assertEquals(listOf(UserSession(), "age_15_17", "eva@cine.test"), AppSession(context).run { listOf(currentUser, movieAudience, movieEmail) })
    }

    @Test
    fun allyLogoScaleDefaultsAndClamps() {
        val scales = mapOf("Alfa" to null, "Beta" to 110, "Gama" to 400, "Delta" to 5)
        // Builds a single allies.php answer from the map. A null scale is written out as JSON
        // null, so Alfa checks the default.
        Api.reset("allies.php" to scales.entries.joinToString(",", """{"ok":true,"items":[""", "]}") { (name, scale) ->
            """{"id":${name.length},"name":"$name","logo_scale_percent":$scale}"""
        })
        launchApp()
        rule.openRoute("Aliados")
        scales.keys.forEach { rule.waitForText(it) }
        // The card width minus 24 dp of padding is the width each logo's fraction is measured
        // against.
        val pad = with(rule.density) { 24.dp.toPx() }
        val fractions = scales.keys.map { name ->
            val card = rule.onNodeWithContentDescription(name).fetchSemanticsNode().boundsInRoot.width
            val logo = rule.onNodeWithContentDescription(name, useUnmergedTree = true).fetchSemanticsNode().layoutInfo.parentInfo!!
            logo.width / (card - pad)
        }
        // No scale gives 0.82 of the width and 110 gives 0.902, which is 0.82 × 1.1. 400 is capped
        // at the full width of 1, and 5 still gives 0.42. Each fraction must match within 0.02.
        listOf(0.82f, 0.902f, 1f, 0.42f).zip(fractions).forEach { (want, got) -> assertEquals(want, got, 0.02f) }
    }
}
