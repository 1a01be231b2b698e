/*
 * Gson model of the reply to a movie password check. It tells the caller whether the form may be
 * skipped and which departments to offer.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin provides a no-argument constructor and absent keys keep
 * these values.
 */
data class MoviePasswordResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    @SerializedName("ttl_seconds")
    val ttlSeconds: Int = 0,
    @SerializedName("selected_audience")
    val selectedAudience: String? = null,
    @SerializedName("skip_form")
    val skipForm: Boolean = false,
    @SerializedName("skip_form_source")
    val skipFormSource: String = "",
    val departments: List<MovieDepartment> = emptyList(),
    val movie: JsonObject? = null,
)
