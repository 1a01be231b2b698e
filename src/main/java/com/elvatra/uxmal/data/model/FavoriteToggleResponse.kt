/*
 * Holds an ok flag, a favorited flag, message text and a nullable error.
 */
package com.elvatra.uxmal.data.model

data class FavoriteToggleResponse(
    val ok: Boolean = false,
    val favorited: Boolean = false,
    val message: String = "",
    val error: String? = null
)
