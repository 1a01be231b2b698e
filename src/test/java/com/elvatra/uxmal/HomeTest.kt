/*
 * Runs the home screen with events and allies stubbed. One test checks the loaded counts,
 * pull-to-refresh, an outside link and the allies shortcut. The other checks that a video card is
 * replaced by a player view when played.
 */
package com.elvatra.uxmal

import android.view.TextureView
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Builds a list answer of n items whose field named kind holds "kind i". For example,
     * items("title", 2) gives ids 1 and 2 titled "title 1" and "title 2".
     */
    private fun items(kind: String, n: Int) =
        """{"ok":true,"items":[${(1..n).joinToString { """{"id":$it,"$kind":"$kind $it"}""" }}]}"""

    @Before
    fun setUp() = Api.reset("events.php" to items("title", 2), "allies.php" to items("name", 3))

    @Test
    fun homeCountsWhatLoadedReloadsOnPullAndOpensItsLinks() {
        val app = launchApp()
        rule.waitForText("2 eventos y 3 aliados cargados")
        Api.answers["events.php"] = items("title", 1)
        // The swipe targets the scrollable node that contains the submit-work button. The count
        // falling from 2 to 1 events shows the pull fetched the list again.
        rule.onNode(hasScrollAction() and hasAnyDescendant(hasText("Enviar mi obra"))).performTouchInput { swipeDown() }
        rule.waitForText("1 eventos y 3 aliados cargados")
        rule.tap("Enviar mi obra")
        // The link leaves the app, so the check reads the next started activity's data from
        // Robolectric rather than from the screen.
        app.onActivity { assertTrue("requisitos-exhibicion" in shadowOf(it).nextStartedActivity.dataString!!) }
        rule.tap("Aliados")
        rule.waitForText("Instituciones y organizaciones aliadas cargadas desde el administrador web.")
    }

    @Test
    fun aVideoCardGivesWayToThePlayerOnPlay() {
        val app = launchApp()
        rule.waitForText("Reproducir video")
        // No TextureView exists before a video is played.
        assertFalse(app.hasView(TextureView::class.java))
        rule.tap("Reproducir video")
        // Only one play label remains after the tap. Together with the TextureView check below,
        // this shows the tapped card gave way to the player.
        assertEquals(1, rule.all("Reproducir video").fetchSemanticsNodes().size)
        assertTrue(app.hasView(TextureView::class.java))
    }
}
