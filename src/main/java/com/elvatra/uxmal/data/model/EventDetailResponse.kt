/*
 * Wraps one event lookup: a success flag, an optional event and optional error text.
 */
package com.elvatra.uxmal.data.model

data class EventDetailResponse(
    val ok: Boolean = false,
    val item: EventDetail? = null,
    val error: String? = null
)
