/*
 * Sends a favorite toggle for one workshop to the backend and writes the outcome into two
 * caller-owned Compose states.
 */
package com.elvatra.uxmal.ui.screens.workshops

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.WorkshopItem

internal suspend fun toggleWorkshopFavorite(
    userId: Int,
    workshop: WorkshopItem,
    isFavorite: MutableState<Boolean>,
    message: MutableState<String>
) {
    // The network call runs inside runCatching, so any exception becomes the failure branch
    // instead of reaching the caller.
    runCatching {
        RetrofitClient.apiService.toggleFavorite(
            userId = userId,
            itemType = "workshop",
            itemSource = workshop.source.ifBlank { "workshop" },
            itemId = workshop.id
        )
    }.onSuccess { response ->
        isFavorite.value = response.favorited
        message.value = response.message.ifBlank { "Favorito actualizado." }
    }.onFailure {
        // On failure, isFavorite keeps its previous value.
        message.value = "No se pudo actualizar favorito."
    }
}
