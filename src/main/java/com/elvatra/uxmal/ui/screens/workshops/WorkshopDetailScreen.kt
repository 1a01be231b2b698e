/*
 * Shows the full details of one workshop, chosen by id. WorkshopDetailScreen fetches the workshop
 * list, picks the matching entry and tracks loading and error state for it. Once a workshop is
 * found, WorkshopDetailContent renders the flyer, the details, the description and two actions.
 * The favorite action passes the favorite and error state holders themselves to
 * toggleWorkshopFavorite, and the alarm action opens a calendar insert screen. DetailLine draws
 * each icon, label and value row.
 */
package com.elvatra.uxmal.ui.screens.workshops

import android.content.Intent
import android.provider.CalendarContract
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.WorkshopItem
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import com.elvatra.uxmal.ui.screens.common.UxmalVectorIcon
import kotlinx.coroutines.launch

@Composable
fun WorkshopDetailScreen(
    workshopId: Int,
    onBack: () -> Unit,
    session: AppSession? = null,
    modifier: Modifier = Modifier
) {
    // These three states are keyed on workshopId, so opening a different id starts again from
    // null, loading and no error instead of showing the previous workshop.
    var workshop by remember(workshopId) { mutableStateOf<WorkshopItem?>(null) }
    var isLoading by remember(workshopId) { mutableStateOf(true) }
    var error by remember(workshopId) { mutableStateOf("") }

    // Runs again whenever workshopId changes. The flags are reset first so an old error is not
    // shown while the new request is running.
    LaunchedEffect(workshopId) {
        isLoading = true
        error = ""
        // The workshop is found by searching the returned list locally, at most 200 items, for a
        // matching id. For example, if the request succeeds but no item has id 42, workshop stays
        // null and the "not found" message is set.
        runCatching { RetrofitClient.apiService.getWorkshops(limit = 200) }
            .onSuccess { response ->
                if (response.ok) {
                    workshop = response.items.firstOrNull { it.id == workshopId }
                    if (workshop == null) error = "No se encontro el taller."
                } else {
                    // A message sent by the server takes priority. The fixed text is used only
                    // when response.error is null.
                    error = response.error ?: "No se pudieron cargar talleres."
                }
            }
            .onFailure { error = "Sin internet o servidor no disponible." }
        // This runs after either branch, so the spinner stops whether the request succeeded or
        // failed.
        isLoading = false
    }

    UxmalScreen(modifier = modifier) {
        UxmalPanel {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                IconButton(onClick = onBack) {
                    UxmalVectorIcon(resId = R.drawable.ic_nav_back, contentDescription = "Regresar")
                }
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Detalle de taller",
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        text = "Informacion completa del taller seleccionado.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }

        when {
            // The order matters: loading hides everything else, an error beats content, and
            // content is shown only when neither applies.
            isLoading -> UxmalPanel {
                CircularProgressIndicator()
            }
            error.isNotBlank() -> UxmalPanel {
                UxmalInfoRow(
                    title = "Taller no disponible",
                    body = error,
                    iconRes = R.drawable.ic_nav_workshops
                )
            }
            // The !! is needed because Kotlin cannot smart-cast a delegated var, even though the
            // branch has just checked that it is non-null.
            workshop != null -> WorkshopDetailContent(item = workshop!!, session = session)
        }
    }
}

@Composable
private fun WorkshopDetailContent(item: WorkshopItem, session: AppSession?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A missing session or user becomes 0, and the checks below treat that value as signed out.
    val userId = session?.currentUser?.userId ?: 0
    // The favorite flag is keyed on both the item and the user, so switching users resets it to
    // false until the status reloads. The holders are kept as vals so they can be handed to
    // toggleWorkshopFavorite.
    val favoriteState = remember(item.id, userId) { mutableStateOf(false) }
    var isFavorite by favoriteState
    val errorState = remember(item.id) { mutableStateOf("") }
    var error by errorState

    // Skipped when signed out. A failed call or a response with ok false leaves isFavorite
    // unchanged, and no error is shown.
    LaunchedEffect(item.id, userId) {
        if (userId <= 0) return@LaunchedEffect
        runCatching {
            // A blank source is sent as "workshop", the same value used for the type argument.
            RetrofitClient.apiService.getFavoriteStatus(userId, item.id, "workshop", item.source.ifBlank { "workshop" })
        }.onSuccess { response ->
            if (response.ok) isFavorite = response.isFavorite
        }
    }

    UxmalPanel {
        if (item.flyerPath.isNotBlank()) {
            RemoteImage(
                url = item.flyerPath,
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(22.dp)),
                contentScale = ContentScale.Crop
            )
        }
        Text(
            text = item.title.ifBlank { "Taller" },
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.ExtraBold),
            color = MaterialTheme.colorScheme.onSurface
        )
        // The fallback chain is facilitator, then source, then a placeholder. For example,
        // facilitator "" with source "Casa" shows "Casa", and both blank shows "Por confirmar".
        DetailLine(Icons.Filled.School, "Facilitador", item.facilitator.ifBlank { item.source.ifBlank { "Por confirmar" } })
        DetailLine(Icons.Filled.Schedule, "Horario", item.schedule.ifBlank { "Por confirmar" })
        DetailLine(Icons.Filled.LocationOn, "Lugar", item.venue.ifBlank { "Por confirmar" })
    }

    UxmalPanel {
        Text(
            text = "Descripcion",
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
            color = MaterialTheme.colorScheme.onSurface
        )
        Text(
            text = item.description.ifBlank { "Sin descripcion disponible." },
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    UxmalPanel {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = {
                    if (userId < 1) {
                        error = "Inicia sesion para guardar favoritos."
                    } else {
                        // The coroutine belongs to this composable's scope and is cancelled if the
                        // content leaves composition. Passing the MutableState objects themselves,
                        // rather than their values, lets the toggle write its result back into the
                        // state that this screen reads.
                        scope.launch { toggleWorkshopFavorite(userId, item, favoriteState, errorState) }
                    }
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
            ) {
                Icon(
                    imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = null
                )
                Text(text = if (isFavorite) "Guardado" else "Favorito")
            }
            OutlinedButton(
                onClick = {
                    val intent = Intent(Intent.ACTION_INSERT).apply {
                        data = CalendarContract.Events.CONTENT_URI
                        putExtra(CalendarContract.Events.TITLE, item.title.ifBlank { "Taller Uxmal" })
                        putExtra(CalendarContract.Events.DESCRIPTION, item.description)
                        putExtra(CalendarContract.Events.EVENT_LOCATION, item.venue)
                    }
                    runCatching { context.startActivity(intent) }
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
            ) {
                UxmalVectorIcon(resId = R.drawable.ic_nav_alerts, contentDescription = null)
                Text(text = "Alarma")
            }
        }
        // Shows either the sign-in prompt set above or any message written through errorState.
        if (error.isNotBlank()) {
            Text(
                text = error,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Draws a decorative icon with no content description, with a small label stacked above a bold
 * value.
 */
@Composable
private fun DetailLine(imageVector: ImageVector, label: String, value: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Icon(imageVector = imageVector, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Column {
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

/**
 * The preview only wraps an empty MaterialTheme, so it renders nothing from this screen.
 */
@Preview(name = "Detalle taller")
@Composable
private fun WorkshopDetailScreenPreview() {
    MaterialTheme { }
}
