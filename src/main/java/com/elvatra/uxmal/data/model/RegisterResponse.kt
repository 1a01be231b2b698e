/*
 * Holds the server's reply to a registration request, as Gson reads it from JSON.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    val ok: Boolean = false,
    val message: String = "",
    @SerializedName("user_id")
    val userId: Int = 0,
    val email: String = "",
    val name: String = ""
)
