/*
 * Holds fixed composable lambdas that capture no values: info rows for the signed-out and empty
 * cases, a loading row, a heart icon and a preview that renders FavoritesScreen. Each is built
 * once when the object is first accessed, so the same lambda instance is reused on every
 * recomposition instead of being reallocated. The three rows take a ColumnScope receiver, so they
 * can only be called where one is available, such as a Column's content.
 */
package com.elvatra.uxmal.ui.screens.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

/**
 * Lambdas composables sin capturas que usa FavoritesScreen, creadas una sola
 * vez y compartidas entre recomposiciones.
 */
internal object ComposableSingletonsFavoritesScreen {
    /**
     * Static prompt telling the user to sign in from the profile section, reusing the favorites
     * navigation drawable as its icon.
     */
    internal val signedOutInfoRow: (@Composable ColumnScope.() -> Unit) = {
        UxmalInfoRow(
            title = "Inicia sesion",
            body = "Entra desde Mi Perfil para sincronizar tus favoritos con la web.",
            iconRes = R.drawable.ic_nav_favorite
        )
    }

    /**
     * Full-width row with 18dp padding and 12dp gaps that vertically centers the indeterminate
     * spinner beside its label.
     */
    internal val loadingRow: (@Composable ColumnScope.() -> Unit) = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            Text(
                text = "Cargando favoritos...",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Uses the same drawable as the signed-out row, so both informational states share one icon.
     */
    internal val emptyFavoritesRow: (@Composable ColumnScope.() -> Unit) = {
        UxmalInfoRow(
            title = "Sin favoritos",
            body = "Cuando marques un elemento con el corazon aparecera aqui.",
            iconRes = R.drawable.ic_nav_favorite
        )
    }

    // Icono del botón para quitar un favorito.
    internal val removeFavoriteIcon: (@Composable () -> Unit) = {
        Icon(
            imageVector = Icons.Filled.Favorite,
            contentDescription = "Quitar favorito",
            tint = MaterialTheme.colorScheme.tertiary
        )
    }

    /**
     * Renders the whole FavoritesScreen using only its default arguments.
     */
    internal val favoritesScreenPreview: (@Composable () -> Unit) = {
        FavoritesScreen()
    }
}
