/*
 * Gson model of the server's reply after a movie form is submitted. It carries the outcome,
 * follow-up routing hints and the movie details.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The movie field stays a raw JsonObject, so callers read its fields by key. Missing flags decode
 * as false and missing strings as null.
 */
data class MovieFormSubmitResponse(
    val ok: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    @SerializedName("already_registered")
    val alreadyRegistered: Boolean = false,
    @SerializedName("next_action")
    val nextAction: String? = null,
    @SerializedName("redirect_target")
    val redirectTarget: String? = null,
    @SerializedName("selected_audience")
    val selectedAudience: String? = null,
    @SerializedName("remember_email")
    val rememberEmail: String? = null,
    val movie: JsonObject? = null,
)
