/*
 * Describes one notification read through Gson. Snake_case JSON keys such as target_url and
 * read_at map onto camelCase properties.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Timestamps stay raw strings and play_sound is an Int, not a Boolean. Text fields default to
 * empty strings rather than null.
 */
data class AppNotification(
    val id: Int = 0,
    val title: String = "",
    val message: String = "",
    @SerializedName("target_url") val targetUrl: String = "",
    @SerializedName("image_path") val imagePath: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("scheduled_at") val scheduledAt: String = "",
    @SerializedName("delivered_at") val deliveredAt: String = "",
    @SerializedName("read_at") val readAt: String = "",
    @SerializedName("play_sound") val playSound: Int = 0
)
