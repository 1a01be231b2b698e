/*
 * Checks the allies screen against a fixed allies.php answer with four allies in two categories.
 * It verifies that headings and cards appear in category order and that two allies of one category
 * share a row. It also checks that an ally's detail opens its website through a VIEW intent, and
 * that compact mode fits at least three cards in a row.
 */
package com.elvatra.uxmal

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Allies grouped by category, detail with website, compact mode. */
@RunWith(RobolectricTestRunner::class)
class AlliesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset(
        "allies.php" to """{"ok":true,"items":[{"id":1,"name":"Museo Maya","category_name":"Instituciones"},
            {"id":2,"name":"Cultura Viva","url":"https://cultura.example","ally_type":"sponsor","category_name":"Patrocinios"},
            {"id":3,"name":"Radio Sur","category_name":"Instituciones"},{"id":4,"name":"Cine Club","category_name":"Instituciones"}]}"""
    )

    /**
     * Waits for the text, then returns the y position of its first node in the root. Equal values
     * mean two nodes share a row; a smaller value means higher on the screen.
     */
    private fun top(text: String): Float {
        rule.waitForText(text)
        return rule.all(text).onFirst().fetchSemanticsNode().positionInRoot.y
    }

    @Test
    fun groupedByCategoryAndTheDetailOpensTheWebsite() {
        launchApp()
        rule.openRoute("Aliados")
        // If the list equals its sorted copy, each label sits at or below the one before it, so
        // headings and cards follow category order.
        val order = listOf("Instituciones", "Museo Maya", "Cine Club", "Patrocinios", "Cultura Viva").map(::top)
        assertEquals(order.sorted(), order)
        assertEquals(top("Museo Maya"), top("Radio Sur"))
        rule.tap("Cultura Viva")
        rule.waitForText("PATROCINADOR")
        rule.tap("Abrir sitio web")
        // Robolectric records started activities instead of running them, so the intent can be
        // read back here.
        val intent = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://cultura.example", intent.dataString)
    }

    @Test
    fun compactModeShowsThreeColumns() {
        context.getSharedPreferences("uxmal_app_settings", Context.MODE_PRIVATE).edit().putBoolean("compact_mode", true).commit()
        launchApp()
        rule.openRoute("Aliados")
        // Museo Maya and Cine Club are the first and third Instituciones entries, so finding them
        // in one row means at least three columns.
        assertEquals(top("Museo Maya"), top("Cine Club"))
        assertTrue(top("Museo Maya") < top("Patrocinios"))
    }
}
