/*
 * Status reply holding an ok flag, the is_favorite flag and an error that may be null.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class FavoriteStatusResponse(
    val ok: Boolean = false,
    @SerializedName("is_favorite") val isFavorite: Boolean = false,
    val error: String? = null
)
