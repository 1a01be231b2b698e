/*
 * Pairs a department's slug with its display name; both default empty.
 */
package com.elvatra.uxmal.data.model

data class MovieDepartment(
    val slug: String = "",
    val name: String = ""
)
