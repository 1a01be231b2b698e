/*
 * Holds one sponsor's id, display name, logo image address and link.
 */
package com.elvatra.uxmal.ui.screens.movie

data class MovieSponsorUi(
    val id: Int,
    val name: String,
    val logoUrl: String,
    val url: String,
)
