/*
 * Keeps the movie screen's state in one observable MovieUiState that only this class can replace.
 * A correct password moves the screen to the Form or Movie stage, a submitted form always moves it
 * to Movie, and picking an episode or reporting progress changes only the playback fields. Every
 * transition builds the new state with copy, so any field not named keeps its earlier value.
 * resetToLock discards everything except the chosen audience.
 */
package com.elvatra.uxmal.ui.screens.movie

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.elvatra.uxmal.data.model.MovieDepartment
import com.elvatra.uxmal.data.model.MovieFormSubmitResponse
import com.elvatra.uxmal.data.model.MoviePasswordResponse
import com.google.gson.JsonObject

class MovieViewModel : ViewModel() {
    var uiState by mutableStateOf(MovieUiState())
        private set

    /**
     * skipForm picks the stage. The first video URL comes from the movie JSON as seen by this
     * audience. Playback restarts at position 0 in the playing state.
     */
    fun onPasswordCorrect(audience: String, response: MoviePasswordResponse) {
        val movie = response.movie
        uiState = uiState.copy(
            stage = if (response.skipForm) MovieStage.Movie else MovieStage.Form,
            selectedAudience = audience,
            departments = response.departments,
            lastMessage = response.message.orEmpty(),
            movieJson = movie,
            activeEpisodeId = 0,
            activeVideoUrl = movie.toMovieUxmalUi(audience = audience).videoUrl,
            videoPositionMs = 0,
            videoWasPlaying = true,
        )
    }

    fun onFormSubmitted(response: MovieFormSubmitResponse) {
        // Values from the response win, and a null falls back to the current state. For example, a
        // response without an audience keeps the one chosen at the password step.
        val audience = response.selectedAudience ?: uiState.selectedAudience
        val movieJson = response.movie ?: uiState.movieJson
        uiState = uiState.copy(
            stage = MovieStage.Movie,
            selectedAudience = audience,
            lastMessage = response.message.orEmpty(),
            movieJson = movieJson,
            activeEpisodeId = 0,
            activeVideoUrl = movieJson.toMovieUxmalUi(audience).videoUrl,
            videoPositionMs = 0,
            videoWasPlaying = true,
        )
    }

    fun onEpisodeSelected(episode: MovieEpisodeUi) {
        uiState = uiState.copy(
            activeEpisodeId = episode.id,
            activeVideoUrl = episode.videoUrl,
            videoPositionMs = 0,
            videoWasPlaying = true,
        )
    }

    /**
     * A negative position is clamped, so -5 ms is stored as 0.
     */
    fun onVideoProgress(positionMs: Int, isPlaying: Boolean) {
        uiState = uiState.copy(
            videoPositionMs = positionMs.coerceAtLeast(0),
            videoWasPlaying = isPlaying,
        )
    }

    /**
     * The fresh default state drops the stage, movie and playback fields. Only the audience
     * carries over to the next unlock.
     */
    fun resetToLock() {
        uiState = MovieUiState(selectedAudience = uiState.selectedAudience)
    }
}
