/*
 * Starts the app signed out and drives the login form. A success stores the user in AppSession and
 * shows the name in the drawer. A rejected login and a missing server each show their own message
 * and leave no session.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = Api.reset()

    @Test
    fun signInKeepsTheSessionAndShowsTheUser() {
        // The login answer uses success rather than ok, and carries the user id and name the app
        // keeps.
        Api.answers["login.php"] = """{"success":true,"message":"Bienvenida","user_id":12,"name":"Lucia Pop","role":"user"}"""
        launchApp(user = null)
        rule.type("Correo electrónico", "lucia@uxmal.test")
        rule.type("Contraseña", "secreta1")
        rule.tap("Iniciar sesión")
        rule.waitForText("Portal oficial")
        rule.tap("Abrir menú")
        rule.waitForText("Lucia Pop")
        assertEquals(mapOf("email" to "lucia@uxmal.test", "password" to "secreta1"), Api.sent("login.php").single().params)
        // A new AppSession reads the stored session, so the login was kept beyond the screen.
        assertEquals(12, com.elvatra.uxmal.data.session.AppSession(context).currentUser.userId)
    }

    @Test
    fun badCredentialsAndNoServerShowTheirMessagesAndKeepNoSession() {
        Api.answers["login.php"] = """{"success":false,"message":"Correo o contraseña incorrectos"}"""
        launchApp(user = null)
        rule.type("Correo electrónico", "lucia@uxmal.test")
        rule.type("Contraseña", "mala")
        rule.tap("Iniciar sesión")
        rule.waitForText("Correo o contraseña incorrectos")
        // With no answer for login.php the call fails, and the screen reports it as no connection
        // or no server.
        Api.answers.remove("login.php")
        rule.tap("Iniciar sesión")
        rule.waitForText("Sin internet o servidor no disponible.")
        // Both attempts reached the endpoint, so a rejected login still lets the user press the
        // button again.
        assertEquals(2, Api.sent("login.php").size)
        assertFalse(com.elvatra.uxmal.data.session.AppSession(context).currentUser.isLoggedIn)
    }
}
