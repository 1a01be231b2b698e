/*
 * Holds the Gson-mapped reply to a login: outcome, message, user identity and role, and premium
 * status.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so JSON keys left out keep these values.
 */
data class LoginResponse(
    val success: Boolean = false,
    val message: String = "",
    @SerializedName("user_id") val userId: Int = 0,
    val name: String = "",
    val role: String = "",
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("premium_product_id") val premiumProductId: String = "",
    @SerializedName("premium_source") val premiumSource: String = ""
)
