/*
 * Gson model of the server's reply when the movie form is loaded, with snake_case JSON keys mapped
 * through SerializedName.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any key missing from the JSON keeps the value given here.
 */
data class MovieFormResponse(
    val ok: Boolean = false,
    val error: String? = null,
    @SerializedName("selected_audience")
    val selectedAudience: String? = null,
    val departments: List<MovieDepartment> = emptyList(),
    @SerializedName("department_name")
    val departmentName: String? = null,
    val payload: MovieFormPayload? = null,
)
