/*
 * Checks the favourites screen. setUp answers the list with a workshop and an event, and the test
 * reads the count and titles. It then removes the first entry and expects both the reloaded list
 * and the toggle request to match.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val taller = """{"item_id":4,"item_type":"workshop","item_source":"workshops","title":"Taller de guion"}"""
    private val gala = """{"item_id":9,"item_type":"event","item_source":"events","title":"Gala inaugural","venue":"Teatro"}"""

    @Before
    fun setUp() = Api.reset("favorites_list.php" to """{"ok":true,"items":[$taller,$gala]}""")

    @Test
    fun listsFavoritesAndRemovesOne() {
        launchApp()
        rule.openRoute("Favoritos")
        rule.waitForText("2 favorito(s)")
        rule.waitForText("Gala inaugural")
        // Both answers are swapped before the click, so the list request made after the toggle
        // already returns only the remaining event.
        Api.answers["favorites_list.php"] = """{"ok":true,"items":[$gala]}"""
        Api.answers["favorites_toggle.php"] = """{"ok":true,"favorited":false,"message":"Favorito eliminado."}"""
        // The first remove button belongs to the workshop, which is the first item in the answer.
        rule.all("Quitar de favoritos").onFirst().performClick()
        rule.waitForText("1 favorito(s)")
        // The toggle parameters are copied from the removed item's item_type, item_source and
        // item_id.
        assertEquals(mapOf("user_id" to "7", "item_type" to "workshop", "item_source" to "workshops", "item_id" to "4"),
            Api.sent("favorites_toggle.php").single().params)
        assertEquals(0, rule.all("Taller de guion").fetchSemanticsNodes().size)
        // last() is the reload after removal, and it must also carry the user id.
        assertEquals("7", Api.sent("favorites_list.php").last().params["user_id"])
    }
}
