/*
 * Wraps one film reply: an ok flag, a nullable film and a nullable error.
 */
package com.elvatra.uxmal.data.model

data class FilmResponse(
    val ok: Boolean,
    val item: Film?,
    val error: String?
)
