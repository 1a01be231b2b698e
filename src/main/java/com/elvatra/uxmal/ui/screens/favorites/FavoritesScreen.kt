/*
 * Shows the signed-in user's saved favorites, loaded from the backend, and lets each one be
 * removed. A LaunchedEffect keyed on the user id and on refreshKey fetches the list into local
 * state. The body then shows the first matching panel in this order: signed out, loading, error,
 * empty, then the list. Tapping a card's icon sets that card's removing flag, which starts an
 * effect that runs the screen's suspend onRemove. That call toggles the favorite on the server and
 * bumps refreshKey, so the list is fetched again rather than edited locally.
 */
package com.elvatra.uxmal.ui.screens.favorites

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.FavoritePayload
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

/**
 * Pantalla de Favoritos.
 * Muestra los favoritos del usuario autenticado.
 */
@Composable
fun FavoritesScreen(
    modifier: Modifier = Modifier,
    session: AppSession? = null
) {
    // With no session, as in the preview, user is null and only the sign-in panel is shown.
    val user = session?.currentUser
    var favorites by remember { mutableStateOf<List<FavoritePayload>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    var statusMessage by remember { mutableStateOf("") }
    // Read only as a key of the load effect, so each increment restarts the fetch.
    var refreshKey by remember { mutableIntStateOf(0) }

    // A missing user maps to 0. If the user id or refreshKey changes, Compose cancels the running
    // effect and starts a new one. For example, after a removal refreshKey goes from 0 to 1 and
    // the list is requested again.
    LaunchedEffect(user?.userId ?: 0, refreshKey) {
        val activeUser = user
        // Ids below 1 count as no user. The list and error are cleared without a request, and
        // isLoading is left as it is.
        if (activeUser == null || activeUser.userId < 1) {
            favorites = emptyList()
            errorMessage = ""
            return@LaunchedEffect
        }

        isLoading = true
        errorMessage = ""

        // Any exception from the call, such as a network or parsing failure, becomes the generic
        // connection message instead of escaping the effect.
        runCatching {
            // Asks the backend for up to 200 items in one load.
            RetrofitClient.apiService.getFavorites(
                userId = activeUser.userId,
                limit = 200
            )
        }.onSuccess { response ->
            if (response.ok) {
                // Replaces the whole list. On a failed response the old list stays in state, but
                // the error panel hides it.
                favorites = response.items
            } else {
                errorMessage = response.error ?: "No se pudieron cargar favoritos."
            }
        }.onFailure {
            errorMessage = "No se pudo conectar con favoritos."
        }

        // Runs after both the success and the failure path. It was set to true before the request,
        // so the list is swapped for the spinner while it loads.
        isLoading = false
    }

    UxmalScreen(
        eyebrow = "Favoritos",
        title = "Tus eventos, talleres y aliados guardados desde la cuenta.",
        modifier = modifier
    ) {
        // This branch comes first. The effect checks only userId, so this check is what keeps a
        // user whose isLoggedIn is false from seeing the list.
        if (user == null || !user.isLoggedIn) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Inicia sesion para ver favoritos",
                    body = "Los favoritos se cargan desde el backend usando tu userId."
                )
            }
        } else if (isLoading) {
            UxmalPanel {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator()
                    Text("Cargando favoritos...")
                }
            }
        } else if (errorMessage.isNotBlank()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Favoritos no disponibles",
                    body = errorMessage,
                    iconRes = R.drawable.ic_nav_favorite
                )
            }
        } else if (favorites.isEmpty()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "No tienes favoritos",
                    body = "Guarda eventos, talleres o aliados desde el mapa y tus toques apareceran aqui."
                )
            }
        } else {
            UxmalPanel {
                Text(
                    text = "${favorites.size} favorito(s)",
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurface
                )

                // The load effect never clears statusMessage, so the result of a removal stays
                // visible after the list reloads.
                if (statusMessage.isNotBlank()) {
                    Text(
                        text = statusMessage,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Each onRemove captures its own favorite's type, source and id. It runs as a suspend
            // call inside that card's LaunchedEffect.
            favorites.forEach { favorite ->
                FavoriteItem(
                    item = favorite,
                    onRemove = {
                        val userId = user?.userId ?: 0
                        if (userId < 1) return@FavoriteItem
                        statusMessage = ""
                        runCatching {
                            RetrofitClient.apiService.toggleFavorite(
                                userId = userId,
                                itemType = favorite.itemType,
                                itemSource = favorite.itemSource,
                                itemId = favorite.itemId
                            )
                        }.onSuccess { response ->
                            statusMessage = response.message.ifBlank { "Favorito actualizado." }
                            // Bumps the key after any response that arrives, so the screen shows
                            // whatever the server now holds.
                            refreshKey += 1
                        }.onFailure {
                            // Only the status line changes. The list and refreshKey stay as they
                            // are, so the card remains.
                            statusMessage = "No se pudo quitar este favorito."
                        }
                    }
                )
            }
        }
    }
}

/**
 * Draws one favorite card. The local removing flag links the icon tap to the suspend removal and
 * turns the button off while the removal runs.
 */
@Composable
private fun FavoriteItem(
    item: FavoritePayload,
    onRemove: suspend () -> Unit
) {
    var removing by remember { mutableStateOf(false) }

    UxmalPanel {
        // Shows the image only for a non-null, non-blank path, cropped to 16:9. The spacer appears
        // only when the image does.
        item.imagePath?.takeIf { it.isNotBlank() }?.let { imagePath ->
            RemoteImage(
                url = imagePath,
                contentDescription = item.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.height(12.dp))
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = item.title.ifBlank { "Favorito Uxmal" },
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )

                Text(
                    text = favoriteSubtitle(item),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The click only sets the flag. The network work runs in the effect below, because
            // onClick cannot call a suspend function.
            IconButton(
                onClick = { removing = true },
                enabled = !removing
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_nav_favorite),
                    contentDescription = "Quitar de favoritos",
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }

        item.description?.takeIf { it.isNotBlank() }?.let { description ->
            Text(
                text = description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }

        Surface(
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
        ) {
            // Builds the chip label from the non-blank parts. For example, type "evento" with a
            // blank source gives "evento", and both blank gives "Guardado".
            Text(
                text = listOf(item.itemType, item.itemSource)
                    .filter { it.isNotBlank() }
                    .joinToString(" · ")
                    .ifBlank { "Guardado" },
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.primary
            )
        }
    }

    // The effect is in composition only while removing is true. When onRemove returns, the flag
    // resets and the button is enabled again. If the card leaves composition first, the effect is
    // cancelled.
    if (removing) {
        LaunchedEffect(item.itemId, item.itemType, item.itemSource) {
            onRemove()
            removing = false
        }
    }
}

/**
 * Joins the non-blank parts in this fixed order with " · ". For example, "Concierto", "", "Plaza",
 * "" gives "Concierto · Plaza". If every part is blank it falls back to "Favorito guardado".
 */
private fun favoriteSubtitle(item: FavoritePayload): String {
    return listOf(item.subtitle, item.dateValue, item.venue, item.favoritedAt)
        .filter { it.isNotBlank() }
        .joinToString(" · ")
        .ifBlank { "Favorito guardado" }
}

@Preview(
    name = "Uxmal — Favoritos",
    showBackground = true,
    device = "spec:width=360dp,height=740dp,dpi=420"
)
@Composable
private fun FavoritesScreenPreview() {
    MaterialTheme {
        // Called without a session, so the preview shows only the sign-in panel and makes no
        // request.
        FavoritesScreen()
    }
}
