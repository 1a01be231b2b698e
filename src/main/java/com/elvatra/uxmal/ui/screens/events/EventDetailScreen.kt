/*
 * Loads one event by id and shows its details, its ticket facts and two actions: getting a ticket
 * and toggling a favourite. Two effects feed the screen. One fetches the event whenever eventId or
 * reloadKey changes, and the other asks for the favourite flag only for a logged-in user. The
 * action buttons pass the shared isActionLoading, isFavorite and actionMessage holders to
 * acquireTicketAction and toggleFavoriteAction. The ticket action also gets a lambda that bumps
 * reloadKey, so the event is fetched again afterwards.
 */
package com.elvatra.uxmal.ui.screens.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.EventDetail
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import com.elvatra.uxmal.ui.screens.common.UxmalVectorIcon
import kotlinx.coroutines.launch

/**
 * Shown in the message panel when a guest taps either action button, and no request is made in
 * that case.
 */
private const val SIGN_IN_MESSAGE = "Inicia sesión para obtener boletos y guardar favoritos."

@Composable
fun EventDetailScreen(
    eventId: Int,
    onBack: () -> Unit = {},
    session: AppSession? = null
) {
    val scope = rememberCoroutineScope()
    // Without a session or user this is 0, and 0 is then what the requests and the favourite
    // effect's key receive.
    val userId = session?.currentUser?.userId ?: 0
    // True only when a session, its current user and that user's isLoggedIn flag are all present
    // and true, so a missing session counts as a guest.
    val isLoggedIn = session?.currentUser?.isLoggedIn == true
    // Keyed by eventId so that opening another event starts from empty state instead of showing
    // the previous one.
    var event by remember(eventId) { mutableStateOf<EventDetail?>(null) }
    var isLoading by remember(eventId) { mutableStateOf(true) }
    var error by remember(eventId) { mutableStateOf("") }
    // Bumped after a ticket is acquired, so the effect below loads the event again.
    var reloadKey by remember(eventId) { mutableStateOf(0) }
    // Kept as MutableState objects rather than delegates, so the holders themselves can be passed
    // to the action helpers that read and write them.
    val isActionLoading = remember(eventId) { mutableStateOf(false) }
    // Also keyed by userId, so a change of user drops back to false until the favourite effect
    // answers.
    val isFavorite = remember(eventId, userId) { mutableStateOf(false) }
    val actionMessage = remember(eventId) { mutableStateOf<String?>(null) }

    // A change of either key cancels a running load and starts a new one, and each run first shows
    // the spinner and clears the old error.
    LaunchedEffect(eventId, reloadKey) {
        isLoading = true
        error = ""
        runCatching { RetrofitClient.apiService.getEventDetail(eventId) }
            .onSuccess { response ->
                event = response.item
                // event is already stored above, but the when below checks error first, so a
                // response with ok false shows its error even when it carries an item. A response
                // with ok true and no item gives the fallback text.
                if (!response.ok || event == null) error = response.error ?: "No se encontro el evento."
            }
            .onFailure { error = "Sin internet o servidor no disponible." }
        isLoading = false
    }

    LaunchedEffect(eventId, userId) {
        // Guests make no request, so isFavorite keeps its false start.
        if (!isLoggedIn) return@LaunchedEffect
        // A failed request, or one with ok false, leaves isFavorite as it was.
        runCatching { RetrofitClient.apiService.getFavoriteStatus(userId, eventId, "event", "event") }
            .onSuccess { if (it.ok) isFavorite.value = it.isFavorite }
    }

    UxmalScreen {
        UxmalPanel {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                IconButton(onClick = onBack) {
                    UxmalVectorIcon(resId = R.drawable.ic_nav_back, contentDescription = "Regresar")
                }
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Detalle de evento",
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        text = "Informacion, boletos y favoritos del evento.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }

        // Copied into a local val so the else branch can use it as non-null, because a delegated
        // var cannot be smart cast.
        val item = event
        // The spinner wins while loading, then an error or a missing event, and only after those
        // the content.
        when {
            isLoading -> UxmalPanel { CircularProgressIndicator() }
            error.isNotBlank() || item == null -> UxmalPanel {
                UxmalInfoRow("Evento no disponible", error, R.drawable.ic_nav_events)
            }
            else -> {
                UxmalPanel {
                    RemoteImage(
                        url = item.coverPath,
                        contentDescription = item.title,
                        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(22.dp))
                    )
                    Text(
                        text = item.title.ifBlank { "Evento" },
                        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Blank values are left out, e.g. the online link of an in-person event.
                    listOf(
                        "Fecha" to item.startAt, "Tipo" to item.type, "Modalidad" to item.modality,
                        "Lugar" to item.venue, "Enlace en linea" to item.onlineUrl
                    ).forEach { (label, value) ->
                        if (value.isNotBlank()) UxmalInfoRow(label, value, R.drawable.ic_nav_events)
                    }
                    Text(text = item.description.ifBlank { "Sin descripcion disponible." }, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // Non-blank ticket fields become rows, followed by the count of tickets left.
                // Example: total "50" and sold "12" shows 38, and a sold value that does not parse
                // counts as 0, so it shows 50.
                UxmalPanel {
                    listOf(
                        "Boleto" to item.ticketName, "Modalidad de precio" to item.ticketPriceMode,
                        "Precio" to item.ticketPrice, "Estado" to item.ticketStatus
                    ).forEach { (label, value) ->
                        if (value.isNotBlank()) UxmalInfoRow(label, value, R.drawable.ic_nav_ticket)
                    }
                    // Counts arrive as strings; without a total there is no count to show.
                    item.ticketsTotal.toIntOrNull()?.let { total ->
                        Text(
                            text = "Boletos disponibles: ${total - (item.ticketsSold.toIntOrNull() ?: 0)}",
                            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    // A guest only gets the sign-in message. Otherwise the helper runs in the
                    // screen's scope with the reload lambda, which bumps reloadKey and so makes
                    // the first effect fetch the event again. Both buttons are disabled while
                    // isActionLoading is true.
                    Button(
                        onClick = {
                            if (!isLoggedIn) actionMessage.value = SIGN_IN_MESSAGE
                            else scope.launch { acquireTicketAction(isActionLoading, item, userId, { reloadKey++ }, actionMessage) }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isActionLoading.value
                    ) { Text("Obtener boleto") }
                    // Same guest rule. The label follows isFavorite, so a value written there by
                    // the helper or by the favourite effect changes the text on the next
                    // recomposition.
                    OutlinedButton(
                        onClick = {
                            if (!isLoggedIn) actionMessage.value = SIGN_IN_MESSAGE
                            else scope.launch { toggleFavoriteAction(isActionLoading, userId, item, isFavorite, actionMessage) }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isActionLoading.value
                    ) { Text(if (isFavorite.value) "Quitar de favoritos" else "Agregar a favoritos") }
                }
            }
        }

        // Shown under whichever branch the when picked, the error one included, for as long as
        // actionMessage holds text.
        actionMessage.value?.let { message ->
            UxmalPanel {
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
