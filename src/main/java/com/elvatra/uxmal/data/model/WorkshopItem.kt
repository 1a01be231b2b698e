/*
 * Describes one workshop listing decoded by Gson, with the flyer_path and date_sort JSON keys
 * mapped to camelCase properties.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class WorkshopItem(
    val id: Int = 0,
    val source: String = "",
    val title: String = "",
    val facilitator: String = "",
    val schedule: String = "",
    val venue: String = "",
    val description: String = "",
    @SerializedName("flyer_path") val flyerPath: String = "",
    @SerializedName("date_sort") val dateSort: String = ""
)
