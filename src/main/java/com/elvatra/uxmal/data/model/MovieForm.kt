/*
 * Describes a form by its title, description, submit label and fields.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class MovieForm(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    @SerializedName("submit_text") val submitText: String = "Enviar",
    val fields: List<MovieFormField> = emptyList()
)
