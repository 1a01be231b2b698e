/*
 * Shows the detail of one festival ally chosen by id. The screen fetches the whole ally list from
 * the API, keeps only the entry whose id matches, and records loading, error and result in Compose
 * state. The UI then renders a fixed header followed by a spinner, an error row or the ally's
 * content. The content shows the logo, the name, a type label, a type description and a button
 * that opens the ally's website. formatType and allyDescription map the raw type string to fixed
 * Spanish text using the same keys.
 */
package com.elvatra.uxmal.ui.screens.allies

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.Aliado
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import java.util.Locale

@Composable
fun AllyDetailScreen(
    allyId: Int,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The state is keyed by allyId, so a new id resets these three values to null, loading and no
    // error instead of showing the previous ally while the new fetch runs.
    var aliado by remember(allyId) { mutableStateOf<Aliado?>(null) }
    var isLoading by remember(allyId) { mutableStateOf(true) }
    var error by remember(allyId) { mutableStateOf("") }

    // The effect restarts whenever allyId changes, and the running fetch for the old id is
    // cancelled. runCatching turns any thrown exception into the generic connectivity message
    // below.
    LaunchedEffect(allyId) {
        isLoading = true
        error = ""
        runCatching {
            RetrofitClient.apiService.getAliados("all")
        }.onSuccess { response ->
            if (response.ok) {
                // The request asks for the full list ("all") and searches it locally. If two items
                // share an id, the first one wins. If no item matches, aliado stays null and the
                // not-found message is shown.
                aliado = response.items.firstOrNull { it.id == allyId }
                if (aliado == null) error = "No se encontro el aliado."
            } else {
                // A server-supplied error text is preferred, and the fixed message is used only
                // when the response has none.
                error = response.error ?: "No se pudieron cargar aliados."
            }
        }.onFailure {
            error = "Sin internet o servidor no disponible."
        }
        // This runs after either branch, so the spinner is always replaced by the error or the
        // content once the request ends.
        isLoading = false
    }

    UxmalScreen(modifier = modifier) {
        UxmalPanel {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                }
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Detalle de aliado",
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Text(
                        text = "Institucion, patrocinador o aliado del festival.",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }

        when {
            // The order of these checks matters: loading wins over error, and error wins over
            // content. A non-blank error therefore hides any ally.
            isLoading -> UxmalPanel { CircularProgressIndicator(modifier = Modifier.padding(12.dp)) }
            error.isNotBlank() -> UxmalPanel {
                UxmalInfoRow(
                    title = "Aliado no disponible",
                    body = error,
                    iconRes = R.drawable.ic_nav_allies
                )
            }
            // The !! is needed because aliado is a delegated var, and the compiler cannot
            // smart-cast it even though the branch has just checked it for null.
            aliado != null -> AllyDetailContent(aliado!!)
        }
    }
}

@Composable
private fun AllyDetailContent(aliado: Aliado) {
    val context = LocalContext.current
    UxmalPanel {
        // The logo is 180dp wide, and the 1.35 aspect ratio makes it about 133dp tall. Fit scaling
        // keeps the whole logo visible inside that box.
        RemoteImage(
            url = aliado.logoUrl,
            contentDescription = aliado.nombre,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .width(180.dp)
                .aspectRatio(1.35f)
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(22.dp))
        )
        // A blank name from the server falls back to a generic festival label.
        Text(
            text = aliado.nombre.ifBlank { "Aliado Festival Uxmal" },
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.ExtraBold
        )
        Text(
            text = formatType(aliado.allyType),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = allyDescription(aliado.allyType),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The button is disabled when url is null or blank, so Uri.parse only receives a non-blank
        // string. runCatching silently ignores the failure when no installed app can handle the
        // URI.
        Button(
            onClick = {
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(aliado.url)))
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = aliado.url.orEmpty().isNotBlank(),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
        ) {
            Icon(Icons.Filled.Language, contentDescription = null)
            // The label uses the same condition as enabled, so the text always matches the
            // button's state.
            Text(
                text = if (aliado.url.orEmpty().isNotBlank()) "Abrir sitio web" else "Sitio no disponible",
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }
}

/**
 * The raw type is lowercased with Locale.ROOT so the matching does not depend on the device
 * language. For example, "Sponsor" becomes "sponsor" and maps to "PATROCINADOR". Null or any
 * unknown value gives "ALIADO".
 */
internal fun formatType(raw: String?): String {
    return when (raw?.lowercase(Locale.ROOT)) {
        "patrocinador", "sponsor" -> "PATROCINADOR"
        "institucion", "institution" -> "INSTITUCION"
        "partner" -> "SOCIO"
        else -> "ALIADO"
    }
}

/**
 * This function uses the same keys as formatType, so a new type must be added to both functions or
 * its label and description will disagree.
 */
private fun allyDescription(raw: String?): String {
    return when (raw?.lowercase(Locale.ROOT)) {
        "patrocinador", "sponsor" -> "Patrocinador que impulsa la programacion y el alcance del Festival Uxmal."
        "institucion", "institution" -> "Institucion participante dentro de la red cultural y educativa del Festival Uxmal."
        "partner" -> "Organizacion aliada que acompaña proyectos, actividades y formacion dentro del festival."
        else -> "Aliado que forma parte de la red de apoyo y colaboracion del Festival Uxmal."
    }
}

/**
 * The preview renders the content directly with a built ally, so no network call or loading state
 * is involved. A null logoUrl checks how the image slot looks without a logo.
 */
@Preview(showBackground = true)
@Composable
private fun AllyDetailScreenPreview() {
    MaterialTheme {
        AllyDetailContent(
            aliado = Aliado(
                id = 4,
                nombre = "Cultura Viva",
                logoUrl = null,
                url = "https://example.com",
                allyType = "partner",
            )
        )
    }
}
