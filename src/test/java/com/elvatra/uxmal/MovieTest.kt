/*
 * Walks the protected movie section against movie_uxmal.php answers keyed by action: a wrong
 * password, then a correct one that needs the department form, then validation, submission and the
 * movie with its episodes. The second test skips the form and checks that playing swaps the card
 * for a SurfaceView. All requests go to one endpoint, so Api.sent("movie_uxmal.php") lists them in
 * order: check, check, form, submit_form.
 */
package com.elvatra.uxmal

import android.view.SurfaceView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Película Uxmal from the password through the department form to the movie and its episodes. */
@RunWith(RobolectricTestRunner::class)
class MovieTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Movie payload shared by the password and submit answers: an empty main video_url, two
     * episodes with videos, and one sponsor.
     */
    private val movie = """{"title":"Uxmal, la pelicula","synopsis":"Un viaje.","video_url":"","flyer_url":"",
        "episodes":[{"id":1,"title":"Capitulo uno","description":"Inicio","video_url":"https://v.example/1.mp4"},
        {"id":2,"title":"Capitulo dos","description":"Final","video_url":"https://v.example/2.mp4"}],
        "sponsors":[{"id":1,"name":"Banco Sol","logo_url":"","url":"https://sol.example"}]}"""

    @Before
    fun setUp() = Api.reset(
        "movie_uxmal.php?action=check_password" to """{"ok":false,"error":"Clave equivocada."}""",
        "movie_uxmal.php?action=form" to """{"ok":true,"payload":{"department_slug":"peten","form":{"id":3,"title":"Registro escolar",
            "fields":[{"name":"rango_edad","label":"Rango de edad","required":true},{"name":"school","label":"Escuela","required":"1"}]}}}""",
        "movie_uxmal.php?action=submit_form" to """{"ok":true,"message":"Formulario recibido.","movie":$movie}"""
    )

    @Test
    fun passwordFormAndMovie() {
        launchApp()
        rule.openRoute("Película Uxmal")
        // Picking the age chip sets the audience that is sent as age_13_17.
        rule.tap("13 a 17")
        rule.type("Contraseña", "raiz1317")
        rule.tap("Ingresar")
        rule.waitForText("Clave equivocada.")
        // known_email is sent even when it is empty.
        val check = mapOf("action" to "check_password", "audience" to "age_13_17", "password" to "raiz1317", "known_email" to "")
        assertEquals(check, Api.sent("movie_uxmal.php").single().params)
        // The key includes the action, so only the password check answer changes. The next press
        // of Ingresar gets success with skip_form false.
        Api.answers["movie_uxmal.php?action=check_password"] =
            """{"ok":true,"skip_form":false,"departments":[{"slug":"peten","name":"Peten"}],"movie":$movie}"""
        rule.tap("Ingresar")
        rule.tap("Selecciona un departamento...")
        rule.tap("Peten")
        rule.tap("ENVIAR")
        // The form is checked before any submit; school is still empty, so its label is named in
        // the error.
        rule.waitForText("Completa el campo: Escuela")
        // The school field is found by its label with an asterisk, which marks it as required.
        rule.type("Escuela *", "Colegio Maya")
        rule.tap("ENVIAR")
        rule.waitForText("Formulario recibido.")
        // Index 2 is the form request, because the two password checks came first.
        assertEquals(mapOf("action" to "form", "audience" to "age_13_17", "department" to "peten"), Api.sent("movie_uxmal.php")[2].params)
        val sent = Api.sent("movie_uxmal.php").last().params
        assertEquals(listOf("submit_form", "age_13_17", "peten", "3"), listOf("action", "audience", "department", "form_id").map { sent[it] })
        // rango_edad was never typed, yet it is sent as "13 a 17", taken from the chosen age chip.
        // Comparing parsed JSON ignores key order and spacing.
        assertEquals(JsonParser.parseString("""{"rango_edad":"13 a 17","school":"Colegio Maya"}"""), JsonParser.parseString(sent["data_json"]))
        rule.waitForText("Uxmal, la pelicula")
        rule.waitForText("Banco Sol")
        // There is no play button yet, because the movie's own video_url is empty.
        assertTrue(rule.all("Reproducir").fetchSemanticsNodes().isEmpty())
        rule.tap("Capitulo dos")
        // Choosing an episode that has a video URL brings up the play button.
        rule.waitForText("Reproducir")
    }

    @Test
    fun theMovieGivesWayToThePlayerOnPlay() {
        // skip_form true goes straight from the password to the movie, without the department
        // form.
        Api.answers["movie_uxmal.php?action=check_password"] =
            """{"ok":true,"skip_form":true,"movie":{"title":"Uxmal, la pelicula","video_url":"https://v.example/m.mp4"}}"""
        val app = launchApp()
        rule.openRoute("Película Uxmal")
        rule.type("Contraseña", "docente")
        rule.tap("Ingresar")
        rule.waitForText("Uxmal, la pelicula")
        assertFalse(app.hasView(SurfaceView::class.java))
        rule.tap("Reproducir")
        // After the tap the play label is gone and a SurfaceView exists, so the card was replaced
        // by the player.
        assertTrue(rule.all("Reproducir").fetchSemanticsNodes().isEmpty())
        assertTrue(app.hasView(SurfaceView::class.java))
    }
}
