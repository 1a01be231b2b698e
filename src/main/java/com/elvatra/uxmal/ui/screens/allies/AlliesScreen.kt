/*
 * Loads the list of allies once from the remote API and shows one of four things: a loading panel,
 * an error row, an empty panel, or a catalog grouped by category. AlliesScreen owns the three
 * state values and runs the fetch. AlliesCatalog groups the loaded items and lays them out in rows
 * of equal-width cells. AllyCard draws each logo, sized by that ally's scale percent. Tapping a
 * card passes that ally back to the caller through onAllySelected.
 */
package com.elvatra.uxmal.ui.screens.allies

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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

@Composable
fun AlliesScreen(
    modifier: Modifier = Modifier,
    isCompactMode: Boolean = false,
    onAllySelected: (Aliado) -> Unit = {}
) {
    // These values survive recomposition but start fresh whenever the screen re-enters
    // composition, so the fetch runs again then.
    var items by remember { mutableStateOf<List<Aliado>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf("") }

    // Keyed on Unit, so the request runs once per entry into composition rather than on every
    // recomposition; isLoading already starts true, so the first frame shows the loading panel.
    LaunchedEffect(Unit) {
        isLoading = true
        error = ""
        // runCatching routes network or parsing exceptions to onFailure instead of letting them
        // escape the effect's coroutine.
        runCatching { RetrofitClient.apiService.getAliados("all") }
            .onSuccess { response ->
                if (response.ok) {
                    items = response.items
                } else {
                    // A response with ok false but no error text still gets a non-blank message,
                    // so the error branch below is chosen rather than the empty one.
                    error = response.error ?: "No se pudieron cargar aliados."
                }
            }
            .onFailure {
                error = "No se pudo conectar con aliados."
            }
        // Reached after either branch, so loading ends whether the call succeeded, was rejected or
        // threw.
        isLoading = false
    }

    UxmalScreen(
        title = "Aliados",
        subtitle = "Instituciones y organizaciones aliadas cargadas desde el administrador web.",
        modifier = modifier
    ) {
        // Order matters: error is checked before emptiness, so a failed load shows the error row
        // even though items is still empty.
        if (isLoading) {
            UxmalPanel(content = ComposableSingletonsAlliesScreenKt.loadingPanel)
        } else if (error.isNotBlank()) {
            UxmalPanel {
                UxmalInfoRow("Aliados no disponibles", error, R.drawable.ic_nav_allies)
            }
        } else if (items.isEmpty()) {
            UxmalPanel(content = ComposableSingletonsAlliesScreenKt.noAlliesPanel)
        } else {
            AlliesCatalog(items, isCompactMode, onAllySelected)
        }
    }
}

@Composable
private fun AlliesCatalog(
    items: List<Aliado>,
    isCompactMode: Boolean,
    onAllySelected: (Aliado) -> Unit
) {
    val groups = remember(items) {
        // Null names become empty and names are trimmed, so " Cultura" and "Cultura" share one
        // group; groupBy keeps categories in the order they first appear in the list.
        items.groupBy { it.categoryName.orEmpty().trim() }
    }
    // Compact mode fits three cards per row; otherwise two.
    val columns = if (isCompactMode) 3 else 2

    UxmalPanel {
        Text(
            "Aliados",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold)
        )
        groups.forEach { (category, categoryItems) ->
            Spacer(Modifier.height(6.dp))
            Text(
                category.ifBlank { "Aliados del festival" },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold)
            )
            // chunked cuts each category into rows of at most columns items, e.g. 5 allies with 2
            // columns give rows of 2, 2 and 1.
            categoryItems.chunked(columns).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { item ->
                        AllyCard(
                            aliado = item,
                            isCompactMode = isCompactMode,
                            modifier = Modifier.weight(1f),
                            onClick = { onAllySelected(item) }
                        )
                    }
                    // Fill the incomplete last row so cards keep the same width
                    repeat(columns - rowItems.size) {
                        // For that last row of 1, columns minus size is 1, so one transparent
                        // weighted cell takes the empty slot.
                        Surface(
                            modifier = Modifier.weight(1f),
                            color = Color.Transparent
                        ) {}
                    }
                }
            }
        }
    }
}

@Composable
private fun AllyCard(
    aliado: Aliado,
    isCompactMode: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // A missing percent counts as 100; the value is clamped to 40–160 and turned into a factor,
    // e.g. 200 becomes 1.6.
    val logoScale = (aliado.logoScalePercent ?: 100).coerceIn(40, 160) / 100f
    val baseFraction = if (isCompactMode) 0.92f else 0.82f
    // E.g. in normal mode 0.82 × 1.6 = 1.312 clamps to 1.0, and 0.82 × 0.4 = 0.328 rises to 0.42,
    // so a logo spans 42–100% of the card's inner width.
    val effectiveFraction = (baseFraction * logoScale).coerceIn(0.42f, 1.0f)

    // The aspect ratio derives height from the weighted width, so cards in the same row come out
    // the same size.
    Surface(
        modifier = modifier
            .aspectRatio(if (isCompactMode) 1.05f else 1.18f)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(
            1.dp,
            MaterialTheme.colorScheme.outline.copy(alpha = 0.55f)
        )
    ) {
        Column(
            modifier = Modifier.padding(if (isCompactMode) 8.dp else 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ContentScale.Fit keeps the whole logo inside its 1.35 box without cropping it.
            RemoteImage(
                url = aliado.logoUrl,
                contentDescription = aliado.nombre,
                modifier = Modifier
                    .fillMaxWidth(effectiveFraction)
                    .aspectRatio(1.35f)
                    .clip(RoundedCornerShape(14.dp)),
                contentScale = ContentScale.Fit
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AlliesScreenPreview() {
    // Wrapping in MaterialTheme lets the colorScheme and typography lookups resolve in the
    // preview.
    MaterialTheme(content = ComposableSingletonsAlliesScreenKt.alliesScreenPreview)
}
