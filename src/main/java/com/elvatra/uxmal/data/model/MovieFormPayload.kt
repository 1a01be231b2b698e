/*
 * Wraps a nullable form and the nullable slug of its department.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class MovieFormPayload(
    @SerializedName("department_slug") val departmentSlug: String? = null,
    val form: MovieForm? = null
)
