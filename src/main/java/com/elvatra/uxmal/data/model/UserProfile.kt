/*
 * Holds one user's profile as Gson decodes it from JSON, covering identity, contact, job,
 * demographic, photo and premium fields. Snake_case keys map to camelCase properties through
 * @SerializedName.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and keys absent from the JSON
 * leave 0 or empty strings.
 */
data class UserProfile(
    val id: Int = 0,
    val name: String = "",
    val email: String = "",
    val role: String = "",
    @SerializedName("created_at") val createdAt: String = "",
    @SerializedName("last_name") val lastName: String = "",
    val department: String = "",
    val gender: String = "",
    @SerializedName("birth_date") val birthDate: String = "",
    val ethnicity: String = "",
    @SerializedName("position_title") val positionTitle: String = "",
    @SerializedName("establishment_code") val establishmentCode: String = "",
    val phone: String = "",
    @SerializedName("photo_path") val photoPath: String = "",
    @SerializedName("premium_status") val premiumStatus: String = "",
    @SerializedName("premium_product_id") val premiumProductId: String = "",
    @SerializedName("premium_source") val premiumSource: String = ""
)
