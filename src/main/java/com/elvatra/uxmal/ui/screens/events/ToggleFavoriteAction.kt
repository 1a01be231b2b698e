/*
 * Toggles an event's favorite status for a user on the server, copying the returned favorited flag
 * into caller state between loading-flag updates.
 */
package com.elvatra.uxmal.ui.screens.events

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.EventDetail

suspend fun toggleFavoriteAction(
    isActionLoading: MutableState<Boolean>,
    userId: Int,
    event: EventDetail,
    isFavorite: MutableState<Boolean>,
    actionMessage: MutableState<String?>
) {
    isActionLoading.value = true
    runCatching {
        // The new favorite state comes from the server response rather than being flipped locally,
        // so on failure isFavorite keeps its previous value.
        RetrofitClient.apiService.toggleFavorite(
            userId = userId,
            itemType = "event",
            itemSource = "event",
            itemId = event.id
        )
    }.onSuccess { response ->
        isFavorite.value = response.favorited
        actionMessage.value = response.message.ifBlank { "Favorito actualizado." }
    }.onFailure {
        actionMessage.value = "No se pudo actualizar favorito."
    }
    isActionLoading.value = false
}
