/*
 * A generic list reply holding a success flag, typed items and an optional error.
 */
package com.elvatra.uxmal.data.model

data class ApiListResponse<T>(
    val ok: Boolean = false,
    val items: List<T> = emptyList(),
    val error: String? = null
)
