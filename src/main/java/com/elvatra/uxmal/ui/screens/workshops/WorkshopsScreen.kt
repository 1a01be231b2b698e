/*
 * Loads up to 200 workshops from the API once, when the screen enters composition, and shows one
 * of four states: a loading spinner, an error panel, an empty-state panel, or a list of clickable
 * cards. The three remembered state values are written only inside the LaunchedEffect and read by
 * the UxmalScreen content, so each write recomposes the screen. WorkshopCard builds each card from
 * a WorkshopItem, using MetaRow for icon-and-text lines with fallback text for blank fields.
 * LoadingPanel draws the spinner with its caption beneath it.
 */
package com.elvatra.uxmal.ui.screens.workshops

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.WorkshopItem
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

@Composable
fun WorkshopsScreen(
    modifier: Modifier = Modifier,
    onWorkshopSelected: (WorkshopItem) -> Unit = {}
) {
    var items by remember { mutableStateOf<List<WorkshopItem>>(emptyList()) }
    // isLoading starts as true, so the first frame shows the spinner rather than the empty-state
    // panel before the request has run.
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf("") }

    // Keyed on Unit, the effect runs once per entry into composition and is not restarted by
    // recomposition. Resetting isLoading and error first keeps a fresh run from showing a stale
    // message.
    LaunchedEffect(Unit) {
        isLoading = true
        error = ""
        // runCatching sends anything thrown by the call, such as a connection or parsing failure,
        // to onFailure. A reply with ok false still goes to onSuccess, where the server's error
        // text is used, or a fixed message when that text is null.
        runCatching {
            RetrofitClient.apiService.getWorkshops(200)
        }.onSuccess { response ->
            if (response.ok) {
                items = response.items
            } else {
                error = response.error ?: "No se pudieron cargar talleres."
            }
        }.onFailure {
            error = "No se pudo conectar con talleres."
        }
        // This runs after whichever branch was taken, so the spinner is cleared on success, on a
        // server error and on an exception alike.
        isLoading = false
    }

    UxmalScreen(
        title = "Talleres",
        subtitle = "Listado real de talleres y eventos tipo taller, limitado a 200 registros desde la API.",
        modifier = modifier
    ) {
        // Error is checked before emptiness, so a failed load shows the error panel even though
        // items is still empty. Only a successful reply with an empty list reaches the "Sin
        // talleres" panel.
        if (isLoading) {
            LoadingPanel("Cargando talleres...")
        } else if (error.isNotBlank()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Talleres no disponibles",
                    body = error,
                    iconRes = R.drawable.ic_nav_workshops
                )
            }
        } else if (items.isEmpty()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Sin talleres registrados",
                    body = "Cuando haya talleres en el backend aparecerán aquí sin cambios de estructura.",
                    iconRes = R.drawable.ic_nav_workshops
                )
            }
        } else {
            // Each click lambda captures its own item, so onWorkshopSelected receives the workshop
            // that was tapped.
            items.forEach { item ->
                WorkshopCard(item = item, onClick = { onWorkshopSelected(item) })
            }
        }
    }
}

@Composable
private fun WorkshopCard(
    item: WorkshopItem,
    onClick: () -> Unit
) {
    UxmalPanel(modifier = Modifier.clickable(onClick = onClick)) {
        // The flyer is drawn only for a non-blank path, cropped to fill a 16:9 box with rounded
        // corners. Cards without a flyer start directly with the title.
        if (item.flyerPath.isNotBlank()) {
            RemoteImage(
                url = item.flyerPath,
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )
        }

        Text(
            text = item.title,
            style = MaterialTheme.typography.titleLarge.copy(
                fontWeight = FontWeight.ExtraBold
            ),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )

        if (item.description.isNotBlank()) {
            Text(
                text = item.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis
            )
        }

        // A blank facilitator falls back to source; for example, facilitator "" with source "X"
        // shows "X". If both are blank, the row shows the icon with empty text.
        MetaRow(Icons.Default.School, item.facilitator.ifBlank { item.source })
        MetaRow(Icons.Default.Schedule, item.schedule.ifBlank { "Horario por confirmar" })
        MetaRow(Icons.Default.LocationOn, item.venue.ifBlank { "Sede por confirmar" })
    }
}

/**
 * The icon's contentDescription is null, so accessibility services read only the text beside it.
 */
@Composable
private fun MetaRow(icon: ImageVector, text: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
        Text(
            text = text,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
private fun LoadingPanel(text: String) {
    UxmalPanel {
        // Box stacks its children at the centre; the caption's 64dp top padding pushes it below
        // the spinner instead of over it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            Text(
                text = text,
                modifier = Modifier.padding(top = 64.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * Uses the default arguments, so clicks in the preview do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun WorkshopsScreenPreview() {
    MaterialTheme {
        WorkshopsScreen()
    }
}
