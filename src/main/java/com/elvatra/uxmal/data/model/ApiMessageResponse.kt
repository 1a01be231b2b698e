/*
 * A minimal reply with a success flag and a message, defaulting to false and empty.
 */
package com.elvatra.uxmal.data.model

data class ApiMessageResponse(
    val ok: Boolean = false,
    val message: String = ""
)
