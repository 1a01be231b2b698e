/*
 * Fetches the full event list once and shows it as tappable cards, or else a spinner, an error or
 * an empty notice. The fetch runs in a LaunchedEffect that writes items or error and then clears
 * isLoading, and the if chain reads those three states. Each card reports its own Evento through
 * onEventSelected, and isPastEvent decides whether a card gets the finished badge.
 */
package com.elvatra.uxmal.ui.screens.events

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.Evento
import com.elvatra.uxmal.ui.components.ComposableSingletonsCommonComponentsKt
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun EventsScreen(onEventSelected: (Evento) -> Unit = {}) {
    var items by remember { mutableStateOf<List<Evento>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf("") }

    // Keyed by Unit, so it runs once each time the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        // A response with ok false leaves the list empty and shows its error text or the fallback,
        // and a thrown exception gives the connection message.
        runCatching { RetrofitClient.apiService.getEventos("all") }
            .onSuccess { response ->
                if (response.ok) items = response.items
                else error = response.error ?: "No se pudieron cargar eventos."
            }
            .onFailure { error = "No se pudo conectar con eventos." }
        // Cleared after either outcome, so the chain below moves on from the spinner.
        isLoading = false
    }

    UxmalScreen(title = "Eventos", subtitle = "Programacion del festival: proyecciones, funciones y actividades.") {
        // Same priority as the workshops list: loading, then error, then empty.
        if (isLoading) {
            UxmalPanel { CircularProgressIndicator(modifier = Modifier.padding(12.dp)) }
        } else if (error.isNotBlank()) {
            UxmalPanel { UxmalInfoRow("Eventos no disponibles", error, R.drawable.ic_nav_events) }
        } else if (items.isEmpty()) {
            UxmalPanel { UxmalInfoRow("Sin eventos registrados", "Cuando haya eventos publicados apareceran aqui.", R.drawable.ic_nav_events) }
        } else {
            // Each onClick closes over its own evento, so the caller gets the tapped item.
            items.forEach { evento -> EventCard(evento = evento, onClick = { onEventSelected(evento) }) }
        }
    }
}

@Composable
private fun EventCard(evento: Evento, onClick: () -> Unit) {
    UxmalPanel(modifier = Modifier.clickable(onClick = onClick)) {
        RemoteImage(
            url = evento.imagenUrl,
            contentDescription = evento.titulo,
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(20.dp))
        )
        // The badge appears only for a date that parses and lies before now.
        if (isPastEvent(evento.fecha)) {
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.errorContainer,
                content = ComposableSingletonsCommonComponentsKt.finishedBadgeText
            )
        }
        Text(
            text = evento.titulo,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = evento.fecha.ifBlank { "Fecha por confirmar" } + " · " + evento.venue.orEmpty().ifBlank { "Sede por confirmar" },
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Text(
            text = evento.type.orEmpty().ifBlank { "evento" }.uppercase(),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
    }
}

// A date that parses neither as "yyyy-MM-dd HH:mm:ss" nor by its "yyyy-MM-dd" prefix is not past.
private fun isPastEvent(fecha: String): Boolean {
    // Locale.US fixes how the pattern is read whatever the device locale is. The first pattern
    // needs a full time, so a value with only a date, or with a time in another shape, fails it,
    // and the fallback then parses just the first ten characters.
    val date = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(fecha) }.getOrNull()
        ?: runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fecha.take(10)) }.getOrNull()
    // A date-only value parses to midnight in the device's time zone, so an event dated today
    // counts as past for the whole day. An unparsable value gives null and so false.
    return date?.before(Date()) == true
}
