/*
 * Runs the sign-up and password-recovery flows end to end under Robolectric against the Api fake.
 * The tests find fields and buttons by their visible labels, type and tap, then assert the exact
 * form fields each endpoint received. Both tests pass a null user to launchApp, so the app starts
 * signed out on its login screen. The recovery test also checks that a failed check on the device
 * sends nothing to the server.
 */
package com.elvatra.uxmal

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Create an account; recover a password and sign in with it. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Clears the answers and the recorded requests before each test, so Api.sent only holds what
     * the current test caused.
     */
    @Before
    fun setUp() = Api.reset()

    @Test
    fun registerSendsTheFormAndShowsTheServerMessage() {
        Api.answers["api_register.php"] = """{"ok":true,"message":"Cuenta creada, confirma tu correo","user_id":5}"""
        launchApp(user = null)
        rule.tap("Crear nueva cuenta")
        // The name is typed with a trailing space, but the expected params hold it without one, so
        // the test requires the form to trim the name before sending it.
        rule.type("Nombre", "Lucia ")
        rule.type("Apellido", "Pop")
        rule.type("Correo electrónico", "lucia@uxmal.test")
        mapOf("Departamento" to "Petén", "Género" to "Femenino", "Etnia" to "Maya", "Cargo" to "Docente")
            .forEach { (label, value) -> rule.type(label, value) }
        // The date goes in through the date picker's text mode. 05152001 is read as month 05, day
        // 15, year 2001, and must arrive in birth_date as 2001-05-15.
        rule.tap("Abrir calendario")
        rule.tap("Switch to text input mode")
        rule.type("Date", "05152001")
        rule.tap("Aceptar")
        rule.type("Contraseña", "secreta1")
        rule.type("Confirmar contraseña", "secreta1")
        rule.tap("Acepto las políticas de privacidad")
        rule.tap("Registrarme")
        // The first wait checks that the server's own message is displayed; the second checks that
        // the screen then offers the way back to login.
        rule.waitForText("Cuenta creada, confirma tu correo")
        rule.waitForText("Ya tengo cuenta, volver al login")
        assertEquals(
            mapOf(
                "name" to "Lucia", "last_name" to "Pop", "email" to "lucia@uxmal.test", "department" to "Petén",
                "gender" to "Femenino", "birth_date" to "2001-05-15", "ethnicity" to "Maya", "position_title" to "Docente",
                "password" to "secreta1", "confirm_password" to "secreta1", "accept_privacy" to "1",
            ),
            Api.sent("api_register.php").single().params,
        )
    }

    @Test
    fun recoverWithTheCodeThenSignInWithTheNewPassword() {
        Api.reset(
            "api_forgot_password.php" to """{"ok":true,"message":"Te enviamos un código"}""",
            "api_reset_password_final.php" to """{"ok":true,"message":"Contraseña lista"}""",
            "login.php" to """{"success":true,"user_id":12,"name":"Lucia Pop","role":"user"}""",
        )
        launchApp(user = null)
        rule.tap("¿Olvidaste tu contraseña?")
        rule.type("Correo electrónico", "lucia@uxmal.test")
        rule.tap("Enviar código")
        rule.type("Código", "482913")
        rule.type("Nueva contraseña", "nueva123")
        // The confirmation is one character short of the new password, so the mismatch message
        // must appear and nothing may reach the reset endpoint.
        rule.type("Confirmar contraseña", "nueva12")
        rule.tap("Cambiar contraseña")
        rule.waitForText("Las contraseñas no coinciden.")
        assertTrue(Api.sent("api_reset_password_final.php").isEmpty())
        // type appends to the field's current text, so adding 3 turns the confirmation into
        // nueva123, which now matches.
        rule.type("Confirmar contraseña", "3")
        rule.tap("Cambiar contraseña")
        rule.waitForText("Contraseña lista")
        rule.tap("Volver al login")
        rule.type("Correo electrónico", "lucia@uxmal.test")
        rule.type("Contraseña", "nueva123")
        rule.tap("Iniciar sesión")
        // Portal oficial only appears after a successful sign-in, so reaching it shows that the
        // login.php answer was accepted.
        rule.waitForText("Portal oficial")
        assertEquals(mapOf("email" to "lucia@uxmal.test"), Api.sent("api_forgot_password.php").single().params)
        assertEquals(
            mapOf("email" to "lucia@uxmal.test", "code" to "482913", "password" to "nueva123"),
            Api.sent("api_reset_password_final.php").single().params,
        )
        // Only the password is checked for login.php, which is enough to show the new password was
        // the one used.
        assertEquals("nueva123", Api.sent("login.php").single().params["password"])
    }
}
