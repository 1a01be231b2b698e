/*
 * Models one event in full, mapping snake_case JSON keys to camelCase properties through Gson
 * annotations. The title and description properties also accept Spanish key names. Every property
 * is non-null and has a zero or empty default.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Ticket price, total and sold counts are stored as strings, so callers must parse them before
 * doing any arithmetic.
 */
data class EventDetail(
    val id: Int = 0,
    @SerializedName(value = "title", alternate = ["titulo"])
    val title: String = "",
    @SerializedName(value = "description", alternate = ["descripcion"])
    val description: String = "",
    @SerializedName("cover_path")
    val coverPath: String = "",
    @SerializedName("start_at")
    val startAt: String = "",
    val type: String = "",
    val modality: String = "",
    val venue: String = "",
    @SerializedName("online_url")
    val onlineUrl: String = "",
    @SerializedName("ticket_name")
    val ticketName: String = "",
    @SerializedName("ticket_price_mode")
    val ticketPriceMode: String = "",
    @SerializedName("ticket_price")
    val ticketPrice: String = "",
    @SerializedName("ticket_status")
    val ticketStatus: String = "",
    @SerializedName("tickets_total")
    val ticketsTotal: String = "",
    @SerializedName("tickets_sold")
    val ticketsSold: String = ""
)
