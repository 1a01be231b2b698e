/*
 * Models one film decoded by Gson; every field except id is nullable.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Alternate keys let trailerUrl and posterPath fill from other names; for example, a reply with
 * only stream_url still sets trailerUrl.
 */
data class Film(
    val id: Int = 0,
    val title: String? = null,
    val director: String? = null,
    val country: String? = null,
    @SerializedName("duration_min") val durationMin: Int? = null,
    val synopsis: String? = null,
    @SerializedName(value = "trailer_url", alternate = ["video_url", "video_stream_url", "stream_url"]) val trailerUrl: String? = null,
    @SerializedName(value = "poster_path", alternate = ["poster_url", "flyer_path", "image_path"]) val posterPath: String? = null,
    @SerializedName("screening_at") val screeningAt: String? = null,
    val venue: String? = null,
    val status: String? = null
) {
    /**
     * Non-null URL that is empty when trailerUrl is null.
     */
    val videoUrl: String get() = trailerUrl ?: ""
}
