/*
 * Carries a reply's success flag, its message text and an optional error string.
 */
package com.elvatra.uxmal.data.model

data class AcquireTicketResponse(
    val ok: Boolean = false,
    val message: String = "",
    val error: String? = null
)
