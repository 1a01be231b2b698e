/*
 * Models an event in a list, and Gson accepts either English or Spanish JSON keys for title,
 * description, cover and start time. Only id and titulo lack defaults. Most ticket and place
 * fields are nullable, and featured is an int that defaults to zero.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class Evento(
    val id: Int,
    @SerializedName(value = "title", alternate = ["titulo"])
    val titulo: String,
    @SerializedName(value = "description", alternate = ["descripcion"])
    val descripcion: String = "",
    @SerializedName(value = "cover_path", alternate = ["imagen_url"])
    val imagenUrl: String? = null,
    @SerializedName(value = "start_at", alternate = ["fecha"])
    val fecha: String = "",
    val type: String? = null,
    val modality: String? = null,
    val venue: String? = null,
    @SerializedName("ticket_name")
    val ticketName: String? = null,
    @SerializedName("ticket_price_mode")
    val ticketPriceMode: String? = null,
    @SerializedName("ticket_price")
    val ticketPrice: String? = null,
    @SerializedName("ticket_status")
    val ticketStatus: String? = null,
    val featured: Int = 0
)
