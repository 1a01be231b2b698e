/*
 * Plain JVM tests, with no Robolectric runner, of the rules behind the screens. They cover how
 * form fields read loose JSON flags, movie form validation, the movie view model's stages, public
 * and notification URL building, agenda date parsing, ordering and month grids, and ally type
 * labels. Fields are built through Gson and movies through JsonParser, so the same loose JSON a
 * server may send is exercised.
 */
package com.elvatra.uxmal

import com.elvatra.uxmal.data.model.MovieForm
import com.elvatra.uxmal.data.model.MovieFormField
import com.elvatra.uxmal.data.model.MovieFormSubmitResponse
import com.elvatra.uxmal.data.model.MoviePasswordResponse
import com.elvatra.uxmal.ui.screens.allies.formatType
import com.elvatra.uxmal.ui.screens.calendar.AgendaDateComparator
import com.elvatra.uxmal.ui.screens.calendar.CalendarAgendaItem
import com.elvatra.uxmal.ui.screens.calendar.buildMonthCells
import com.elvatra.uxmal.ui.screens.calendar.parseAgendaDate
import com.elvatra.uxmal.ui.screens.common.toPublicUrl
import com.elvatra.uxmal.ui.screens.movie.MovieStage
import com.elvatra.uxmal.ui.screens.movie.MovieUiState
import com.elvatra.uxmal.ui.screens.movie.MovieViewModel
import com.elvatra.uxmal.ui.screens.movie.isAgeRangeField
import com.elvatra.uxmal.ui.screens.movie.toMovieUxmalUi
import com.elvatra.uxmal.ui.screens.movie.validateForm
import com.elvatra.uxmal.ui.screens.notifications.toNotificationTargetUrl
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar

/** Rules that need nothing from Android. */
class RulesTest {
    /**
     * Goes through Gson, so isRequired and optionItems are tested on the raw JSON values rather
     * than on typed constructor arguments.
     */
    private fun field(json: String) = Gson().fromJson(json, MovieFormField::class.java)
    /**
     * Builds a movie with the given main video URL and one episode whose id is the string "3".
     */
    private fun movie(video: String) = JsonParser.parseString(
        """{"title":"T","synopsis":"S","video_url":"$video","flyer_url":"f.png","sponsors":[],
           "episodes":[{"id":"3","title":"E3","description":"d","video_url":"e3.mp4"}]}"""
    ).asJsonObject

    @Test
    fun formFieldRequiredAndOptions() {
        // Truthy required values are JSON true, any non-zero number such as 2, and the strings
        // "1", "yes" and "true", trimmed and in any case.
        val yes = listOf("true", "1", "2", "\"1\"", "\" TRUE \"", "\"yes\"")
        // Everything else is false, including an empty string, null, an array and an object. A
        // missing key also gives false.
        val no = listOf("false", "0", "\"0\"", "\"no\"", "\"\"", "null", "[1]", "{}")
        yes.forEach { assertEquals(it, true, field("""{"required":$it}""").isRequired) }
        no.forEach { assertEquals(it, false, field("""{"required":$it}""").isRequired) }
        assertEquals(false, field("{}").isRequired)
        // Options are split on commas, trimmed, and blank parts dropped, so " a, ,b," gives a and
        // b.
        assertEquals(listOf("a", "b"), field("""{"options":" a, ,b,"}""").optionItems)
        assertEquals(emptyList<String>(), field("{}").optionItems)
    }

    @Test
    fun movieFormValidationAndAgeRange() {
        // Names match after trimming and in any case, with - or _ between words and an optional
        // "de". A space between words does not match.
        listOf("rango_de_edad", " Rango-Edad ", "RANGO_EDAD").forEach { assertEquals(it, true, isAgeRangeField(MovieFormField(name = it))) }
        listOf("edad", "rango", "rango edad").forEach { assertEquals(it, false, isAgeRangeField(MovieFormField(name = it))) }
        // "nota" is optional, and the required "rango_edad" must not block submission, since the
        // ok map below leaves it out.
        val form = MovieForm(fields = listOf(
            field("""{"name":"nota"}"""),
            field("""{"name":"nombre","label":"Nombre","required":true}"""),
            field("""{"name":"rango_edad","required":true}"""),
            field("""{"name":"acepto","type":"checkbox","required":"yes"}""")
        ))
        val ok = mapOf("nombre" to "Ana", "acepto" to "1")
        assertNull(validateForm(form, ok))
        // With nothing filled, the first failing field in list order is reported by its label:
        // Nombre, not acepto.
        assertEquals("Completa el campo: Nombre", validateForm(form, emptyMap()))
        // A value made only of whitespace counts as empty.
        assertEquals("Completa el campo: Nombre", validateForm(form, ok + ("nombre" to "  ")))
        // A checkbox fails when its value is "0" or missing. The message starts with "Confirma"
        // and uses the field name when there is no label.
        assertEquals("Confirma el campo: acepto", validateForm(form, ok + ("acepto" to "0")))
        assertEquals("Confirma el campo: acepto", validateForm(form, ok - "acepto"))
        // The checkbox type matches in any case, and the label is used when it is present.
        assertEquals("Confirma el campo: Acepto", validateForm(MovieForm(fields = listOf(field("""{"name":"a","label":"Acepto","type":"Checkbox","required":1}"""))), mapOf("a" to "0")))
    }

    @Test
    fun movieStagesAndReset() {
        val vm = MovieViewModel()
        // skipForm defaults to false, so a correct password leads to the Form stage, taking the
        // audience, the movie's video URL and the server message.
        vm.onPasswordCorrect("age_10_14", MoviePasswordResponse(ok = true, message = "Hola", movie = movie("m.mp4")))
        assertEquals(listOf(MovieStage.Form, "age_10_14", "m.mp4", "Hola"), vm.uiState.run { listOf(stage, selectedAudience, activeVideoUrl, lastMessage) })
        // A negative position is clamped to 0.
        vm.onVideoProgress(-250, false)
        assertEquals(0 to false, vm.uiState.run { videoPositionMs to videoWasPlaying })
        vm.onVideoProgress(4200, true)
        assertEquals(4200, vm.uiState.videoPositionMs)
        // Submitting without a movie or audience keeps both, moves to Movie, restarts the position
        // at 0 and clears the message, since the answer has none.
        vm.onFormSubmitted(MovieFormSubmitResponse(ok = true))
        assertEquals(listOf(MovieStage.Movie, "age_10_14", "m.mp4", 0, ""), vm.uiState.run { listOf(stage, selectedAudience, activeVideoUrl, videoPositionMs, lastMessage) })
        // When the answer carries an audience and a movie, both replace the current ones.
        vm.onFormSubmitted(MovieFormSubmitResponse(ok = true, selectedAudience = "age_15", movie = movie("n.mp4")))
        assertEquals("age_15" to "n.mp4", vm.uiState.run { selectedAudience to activeVideoUrl })
        val episode = vm.uiState.movieJson.toMovieUxmalUi("age_15").episodes.single()
        vm.onVideoProgress(900, false)
        // Selecting an episode parses its string id "3" into 3 and plays its URL from 0. It is
        // marked as playing even though the last progress report said paused.
        vm.onEpisodeSelected(episode)
        assertEquals(listOf(3, "e3.mp4", 0, true), vm.uiState.run { listOf(activeEpisodeId, activeVideoUrl, videoPositionMs, videoWasPlaying) })
        vm.resetToLock()
        // resetToLock returns to a fresh state, except that the chosen audience is kept.
        assertEquals(MovieUiState(selectedAudience = "age_15"), vm.uiState)
        vm.onPasswordCorrect("age_4_9", MoviePasswordResponse(ok = true, skipForm = true, movie = movie("s.mp4")))
        // skipForm true bypasses the form and goes straight to Movie.
        assertEquals(MovieStage.Movie to "s.mp4", vm.uiState.run { stage to activeVideoUrl })
    }

    @Test
    fun publicAndNotificationUrls() {
        val base = "https://events-portal.example/public/"
        // Blank input gives an empty string rather than the base address.
        assertEquals("", "  ".toPublicUrl())
        // Relative paths are joined to the public base, with or without a leading slash and
        // surrounding spaces.
        assertEquals(base + "img/a.png", " /img/a.png ".toPublicUrl())
        assertEquals(base + "img/a.png", "img/a.png".toPublicUrl())
        // Absolute addresses on the portal's own host are moved under /public/ and switched to
        // https; addresses already under /public/ stay as they are.
        assertEquals(base + "assets/x.png", "https://events-portal.example/assets/x.png".toPublicUrl())
        assertEquals(base + "assets/x.png", "http://events-portal.example/assets/x.png".toPublicUrl())
        assertEquals(base + "assets/x.png", (base + "assets/x.png").toPublicUrl())
        // Addresses on other hosts pass through unchanged.
        assertEquals("http://cdn.example/assets/x.png", "http://cdn.example/assets/x.png".toPublicUrl())
        assertEquals("", " ".toNotificationTargetUrl())
        // Absolute http or https targets are only trimmed, and the scheme is recognised in any
        // case.
        assertEquals("HTTPS://a.example/n", " HTTPS://a.example/n ".toNotificationTargetUrl())
        assertEquals("http://a.example/n", "http://a.example/n".toNotificationTargetUrl())
        val relative = listOf("/events", "events").map { it.toNotificationTargetUrl() }
        // "/events" and "events" give the same address, on https under /public/.
        assertEquals(1, relative.toSet().size)
        assertEquals(true, relative[0].matches(Regex("https://[^/]+/public/events")))
    }

    @Test
    fun agendaDatesOrderAndMonthGrid() {
        // Reads the parsed date back through a Calendar in the default time zone as year, month
        // counted from 1, day, hour and minute.
        fun at(s: String) = Calendar.getInstance().apply { time = s.parseAgendaDate()!! }
            .run { listOf(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH), get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE)) }
        assertEquals(listOf(2024, 5, 1, 18, 30), at("2024-05-01 18:30:00"))
        // Surrounding spaces and a T separator are accepted, and a date without a time parses to
        // midnight.
        assertEquals(listOf(2024, 5, 1, 18, 30), at(" 2024-05-01T18:30:00 "))
        assertEquals(listOf(2024, 5, 1, 0, 0), at("2024-05-01"))
        // Slash dates are read day first: 01/05 is day 1 of month 5.
        assertEquals(listOf(2024, 5, 1, 18, 30), at("01/05/2024 18:30"))
        assertEquals(listOf(2024, 5, 1, 0, 0), at("01/05/2024"))
        // An explicit offset is honoured: 18:30 at -06:00 is 00:30 UTC on the next day.
        assertEquals(java.time.Instant.parse("2024-05-02T00:30:00Z").toEpochMilli(), "2024-05-01T18:30:00-06:00".parseAgendaDate()!!.time)
        // Blank or unparseable text gives null instead of throwing.
        listOf("", "  ", "por confirmar", "mayo").forEach { assertNull(it, it.parseAgendaDate()) }

        fun item(date: String) = CalendarAgendaItem(0, "event", date, "", date, "", "", "", "", false)
        val sorted = listOf("2024-05-02", "", "01/05/2024 09:00", "x").map(::item).sortedWith(AgendaDateComparator())
        // Dated items come first in time order whatever their format, and undated ones follow.
        assertEquals(listOf("01/05/2024 09:00", "2024-05-02", "", "x"), sorted.map { it.rawDate })

        // Returns the index of the first day cell, the day numbers of the non-null cells, and the
        // total number of cells.
        fun grid(s: String) = buildMonthCells(s.parseAgendaDate()!!).let { cells ->
            Triple(cells.indexOfFirst { it != null }, cells.filterNotNull().map { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_MONTH) }, cells.size)
        }
        // Leading nulls put day 1 under its weekday, and trailing nulls pad the grid to whole
        // weeks: 3 + 31 = 34 rounds up to 35, 6 + 31 = 37 to 42, 4 + 29 = 33 to 35. A 28-day month
        // starting in the first column needs exactly 28. The time of day in the input does not
        // change the grid.
        assertEquals(Triple(3, (1..31).toList(), 35), grid("2024-05-17 10:00:00"))
        assertEquals(Triple(0, (1..28).toList(), 28), grid("2026-02-10"))
        assertEquals(Triple(6, (1..31).toList(), 42), grid("2025-03-31"))
        assertEquals(Triple(4, (1..29).toList(), 35), grid("2024-02-29"))
    }

    @Test
    fun allyTypeLabels() {
        val raw = listOf("Patrocinador", "SPONSOR", "institucion", "Institution", "partner", "otro", "", null)
        // Spanish and English words map to the same label in any case. Anything unknown, empty or
        // null becomes ALIADO.
        assertEquals(listOf("PATROCINADOR", "PATROCINADOR", "INSTITUCION", "INSTITUCION", "SOCIO", "ALIADO", "ALIADO", "ALIADO"), raw.map(::formatType))
    }
}
