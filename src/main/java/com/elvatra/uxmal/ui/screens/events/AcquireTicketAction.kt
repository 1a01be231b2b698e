/*
 * Requests a ticket for one event and reports the outcome through caller-owned Compose state,
 * running onRefresh only when the server answers ok.
 */
package com.elvatra.uxmal.ui.screens.events

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.EventDetail

suspend fun acquireTicketAction(
    isActionLoading: MutableState<Boolean>,
    event: EventDetail,
    userId: Int,
    onRefresh: () -> Unit,
    actionMessage: MutableState<String?>
) {
    isActionLoading.value = true
    // runCatching turns any thrown error, network failures included, into the failure branch, so
    // execution still reaches the flag reset below.
    runCatching {
        RetrofitClient.apiService.acquireTicket(eventId = event.id, userId = userId)
    }.onSuccess { response ->
        actionMessage.value = if (response.ok) {
            response.message.ifBlank { "Tu entrada fue registrada." }
        } else {
            response.error ?: "No se pudo obtener el boleto."
        }
        if (response.ok) onRefresh()
    }.onFailure {
        actionMessage.value = "No se pudo conectar con boletos."
    }
    isActionLoading.value = false
}
