/*
 * Holds one favorited item as flat display fields, with Gson mapping the snake_case keys onto
 * them.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any key missing from the JSON stays empty or zero.
 */
data class FavoritePayload(
    @SerializedName("item_id") val itemId: Int = 0,
    @SerializedName("item_type") val itemType: String = "",
    @SerializedName("item_source") val itemSource: String = "",
    val title: String = "",
    val subtitle: String = "",
    @SerializedName("date_value") val dateValue: String = "",
    val venue: String = "",
    val description: String = "",
    @SerializedName("image_path") val imagePath: String = "",
    @SerializedName("favorited_at") val favoritedAt: String = ""
)
