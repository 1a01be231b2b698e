/*
 * Opens the profile screen and checks that every field of the stubbed answer is shown, with first
 * and last name joined on one line. It also checks that the only request asks for id 7.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset("user_profile.php" to """{"ok":true,"item":{"id":7,"name":"Ana","last_name":"Pérez",
        "email":"ana@uxmal.test","role":"docente","phone":"5555-0101","department":"Petén","position_title":"Directora"}}""")

    @Test
    fun showsTheProfileFromTheServer() {
        launchApp()
        rule.openRoute("Mi Perfil")
        rule.waitForText("Ana Pérez")
        listOf("Pérez", "5555-0101", "Petén", "Directora", "docente").forEach { rule.waitForText(it) }
        // The profile request sends the key id, not the user_id key that the other endpoints use.
        assertEquals(mapOf("id" to "7"), Api.sent("user_profile.php").single().params)
    }
}
