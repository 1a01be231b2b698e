/*
 * Shows the signed-in user's tickets. TicketsScreen loads them from the API service once per user
 * id and keeps the items, a loading flag and error text in remembered state. It then renders
 * exactly one of five panels: signed out, loading, error, empty, or the ticket list. Each ticket
 * becomes a TicketCard, which fills blank fields with Spanish fallback text and reports taps
 * through onTicketSelected. TicketLine lays out one label and value pair inside a card.
 */
package com.elvatra.uxmal.ui.screens.tickets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.TicketItem
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import kotlinx.coroutines.CancellationException

@Composable
fun TicketsScreen(
    modifier: Modifier = Modifier,
    session: AppSession? = null,
    onTicketSelected: (TicketItem) -> Unit = {}
) {
    val currentUser = session?.currentUser
    // A missing session or user maps to 0, which the effect below treats as no user, so no network
    // call is made.
    val userId = currentUser?.userId ?: 0
    var items by remember { mutableStateOf<List<TicketItem>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }

    // Keyed on userId, so a new id cancels the running load and starts another. For example,
    // switching from user 7 to user 9 refetches, while recomposing as user 7 never reloads.
    LaunchedEffect(userId) {
        // Ids below 1, including the 0 fallback, clear earlier results so a signed-out view keeps
        // no previous user's tickets.
        if (userId < 1) {
            error = ""
            items = emptyList()
            return@LaunchedEffect
        }

        isLoading = true
        // Clearing the old message first lets a new load show the loading panel instead of a stale
        // error.
        error = ""
        // runCatching turns exceptions thrown by the request or its parsing into the onFailure
        // branch instead of ending the effect.
        runCatching {
            RetrofitClient.apiService.getMyTickets(userId)
        }.onSuccess { response ->
            if (response.ok) {
                items = response.items
            } else {
                // The server's own error text wins, and the fixed message appears only when the
                // server sends none.
                error = response.error ?: "No se pudieron cargar boletos."
            }
        }.onFailure {
            // A cancelled request is not a failure: the effect that replaced it owns the state.
            if (it is CancellationException) throw it
            error = "No se pudo conectar con boletos."
        }
        // Reached after success or a handled failure, so the panel chosen below can leave the
        // loading state.
        isLoading = false
    }

    UxmalScreen(
        title = "Mis boletos",
        subtitle = "Consulta accesos reales generados en el administrador del festival.",
        modifier = modifier
    ) {
        // Branch order sets priority: signed out, then loading, then error, then empty, then the
        // list. An error therefore hides any items still held in state.
        if (session == null || !session.currentUser.isLoggedIn) {
            UxmalPanel(content = ComposableSingletonsTicketsScreenKt.signedOutPanel)
        } else if (isLoading) {
            UxmalPanel(content = ComposableSingletonsTicketsScreenKt.loadingPanel)
        } else if (error.isNotBlank()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Boletos no disponibles",
                    body = error,
                    iconRes = R.drawable.ic_nav_ticket
                )
            }
        } else if (items.isEmpty()) {
            UxmalPanel(content = ComposableSingletonsTicketsScreenKt.noTicketsPanel)
        } else {
            // Each click lambda captures its own ticket, so the callback receives the tapped item.
            items.forEach { ticket ->
                TicketCard(ticket = ticket, onClick = { onTicketSelected(ticket) })
            }
        }
    }
}

@Composable
private fun TicketCard(
    ticket: TicketItem,
    onClick: () -> Unit
) {
    // The whole panel is the tap target, including the detail lines below the header row.
    UxmalPanel(modifier = Modifier.clickable(onClick = onClick)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.primaryContainer,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                content = ComposableSingletonsTicketsScreenKt.ticketIcon
            )
            // weight(1f) gives the text column whatever width the icon leaves, so a long title
            // wraps to two lines and then ellipsizes instead of widening the row.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = ticket.eventTitle.ifBlank { "Entrada Festival Uxmal" }, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold), maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(text = ticket.ticketName.ifBlank { "Entrada general" }, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
        TicketLine(label = "Estado", value = ticket.status.ifBlank { "pendiente" })
        TicketLine(label = "Codigo", value = ticket.accessCode.ifBlank { "Sin codigo asignado" })
        // When the event start is blank, createdAt is shown instead. If both are blank, the value
        // is empty.
        TicketLine(label = "Fecha", value = ticket.eventStartAt.ifBlank { ticket.createdAt })
        TicketLine(label = "Lugar", value = ticket.eventVenue.ifBlank { "Por confirmar" })
        Text("Ver entrada", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.ExtraBold))
    }
}

@Composable
private fun TicketLine(label: String, value: String) {
    // SpaceBetween pins the label to the left edge and the value to the right across the full
    // width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(text = label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Text(text = value, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold))
    }
}

@Preview(showBackground = true)
@Composable
private fun TicketsScreenPreview() {
    MaterialTheme {
        // No session is passed, so the preview shows the signed-out panel, and userId 0 skips the
        // network call.
        TicketsScreen()
    }
}
