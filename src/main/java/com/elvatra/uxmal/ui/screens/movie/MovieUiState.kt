/*
 * Immutable snapshot of the movie screen's state, from its current stage and chosen audience to
 * the loaded movie and saved video position.
 */
package com.elvatra.uxmal.ui.screens.movie

import com.elvatra.uxmal.data.model.MovieDepartment
import com.google.gson.JsonObject

/**
 * A fresh state starts locked, with no movie loaded and playback marked as playing.
 */
data class MovieUiState(
    val stage: MovieStage = MovieStage.Lock,
    val selectedAudience: String = "age_4_9",
    val departments: List<MovieDepartment> = emptyList(),
    val lastMessage: String = "",
    val movieJson: JsonObject? = null,
    val activeEpisodeId: Int = 0,
    val activeVideoUrl: String = "",
    val videoPositionMs: Int = 0,
    val videoWasPlaying: Boolean = true
)
