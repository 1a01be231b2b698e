/*
 * Describes one ally entry read through Gson. Alternate keys let the name come from either "name"
 * or "nombre", and the logo from either "logo_url" or "logo_path".
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
data class Aliado(
    val id: Int = 0,
    @SerializedName(value = "name", alternate = ["nombre"]) val nombre: String = "",
    @SerializedName(value = "logo_url", alternate = ["logo_path"]) val logoUrl: String? = null,
    val url: String? = null,
    @SerializedName("ally_type") val allyType: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("logo_scale_percent") val logoScalePercent: Int? = null,
    @SerializedName("space_before") val spaceBefore: String? = null
)
