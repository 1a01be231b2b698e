/*
 * Immutable record of an id, title, description and video URL, compared field by field.
 */
package com.elvatra.uxmal.ui.screens.movie

data class MovieEpisodeUi(
    val id: Int,
    val title: String,
    val description: String,
    val videoUrl: String,
)
