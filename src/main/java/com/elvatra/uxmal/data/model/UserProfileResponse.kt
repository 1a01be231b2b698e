/*
 * Wraps a profile reply: an ok flag, a nullable profile and a nullable error.
 */
package com.elvatra.uxmal.data.model

data class UserProfileResponse(
    val ok: Boolean = false,
    val item: UserProfile? = null,
    val error: String? = null
)
