/*
 * Display model for one audience's movie, bundling its text, media URLs, episodes and sponsors.
 */
package com.elvatra.uxmal.ui.screens.movie

data class MovieUxmalUi(
    val audienceKey: String,
    val audienceLabel: String,
    val title: String,
    val synopsis: String,
    val videoUrl: String,
    val flyerUrl: String,
    val episodes: List<MovieEpisodeUi>,
    val sponsors: List<MovieSponsorUi>
)
