/*
 * Gson model of a notification list and its unread count. Absent keys default to zero, empty or
 * null.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class NotificationsResponse(
    val ok: Boolean = false,
    @SerializedName("unread_count")
    val unreadCount: Int = 0,
    val items: List<AppNotification> = emptyList(),
    val error: String? = null,
)
