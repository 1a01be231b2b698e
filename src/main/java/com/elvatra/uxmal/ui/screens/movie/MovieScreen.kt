/*
 * Picks which of three movie-flow screens to show from the view model's current stage: the
 * password lock for the selected audience, the audience form with its department list, or the
 * movie content with episode and video playback state. Each screen's callbacks are the view
 * model's own methods passed by reference, and the state is read from uiState on every
 * recomposition.
 */
package com.elvatra.uxmal.ui.screens.movie

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.auth.PasswordLockScreen

@Composable
fun MovieScreen(
    session: AppSession? = null,
    resetToken: Int = 0,
    viewModel: MovieViewModel = viewModel()
) {
    // Keyed on resetToken, so it reruns only when the token changes; the default 0 does nothing,
    // while each new positive value calls resetToLock.
    LaunchedEffect(resetToken) {
        if (resetToken > 0) viewModel.resetToLock()
    }

    val state = viewModel.uiState

    when (state.stage) {
        MovieStage.Lock -> {
            PasswordLockScreen(
                audienceKey = state.selectedAudience,
                onUnlocked = viewModel::onPasswordCorrect,
                onBack = { }
            )
        }
        MovieStage.Form -> {
            MovieUxmalFormScreen(
                audienceKey = state.selectedAudience,
                audienceLabel = state.selectedAudience.toAudienceLabel(),
                departments = state.departments,
                onSubmitted = viewModel::onFormSubmitted
            )
        }
        MovieStage.Movie -> {
            MovieUxmalContentScreen(
                movieJson = state.movieJson,
                selectedAudience = state.selectedAudience,
                lastMessage = state.lastMessage,
                activeEpisodeId = state.activeEpisodeId,
                activeVideoUrl = state.activeVideoUrl,
                videoPositionMs = state.videoPositionMs,
                videoWasPlaying = state.videoWasPlaying,
                onEpisodeSelected = viewModel::onEpisodeSelected,
                onVideoProgress = viewModel::onVideoProgress
            )
        }
    }
}

/**
 * Unknown keys, including an empty one, fall back to the "4 a 9" label.
 */
internal fun String.toAudienceLabel(): String = when (this) {
    "age_10_12" -> "10 a 12"
    "age_13_17" -> "13 a 17"
    "teachers" -> "Docentes"
    else -> "4 a 9"
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun MovieScreenPreview() {
    MaterialTheme {  }
}
