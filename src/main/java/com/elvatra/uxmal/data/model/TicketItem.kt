/*
 * Holds one ticket with its event's details inline, as Gson reads it from JSON, mapping snake_case
 * keys onto these properties through @SerializedName.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin adds a no-argument constructor, so keys absent from
 * the JSON keep these defaults; only ticketPrice is nullable, staying null when no price arrives.
 */
data class TicketItem(
    val id: Int = 0,
    @SerializedName("event_id")
    val eventId: Int = 0,
    @SerializedName("event_title")
    val eventTitle: String = "",
    @SerializedName("event_start_at")
    val eventStartAt: String = "",
    @SerializedName("event_venue")
    val eventVenue: String = "",
    @SerializedName("event_cover_path")
    val eventCoverPath: String = "",
    @SerializedName("event_kind")
    val eventKind: String = "",
    @SerializedName("ticket_name")
    val ticketName: String = "",
    @SerializedName("ticket_price")
    val ticketPrice: String? = null,
    @SerializedName("access_code")
    val accessCode: String = "",
    @SerializedName("pdf_token")
    val pdfToken: String = "",
    val status: String = "",
    @SerializedName("delivery_type")
    val deliveryType: String = "",
    @SerializedName("created_at")
    val createdAt: String = ""
)
