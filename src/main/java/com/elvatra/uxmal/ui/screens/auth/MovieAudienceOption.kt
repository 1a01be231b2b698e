/*
 * Holds one selectable audience choice: key, display label and description.
 */
package com.elvatra.uxmal.ui.screens.auth

internal data class MovieAudienceOption(
    val key: String,
    val label: String,
    val description: String,
)
