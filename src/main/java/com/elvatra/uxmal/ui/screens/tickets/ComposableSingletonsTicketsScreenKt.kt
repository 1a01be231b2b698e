/*
 * Provides prebuilt composable lambdas for the tickets list screen: a signed-out notice, a loading
 * row, an empty-list notice, a ticket icon and a preview. The two notices reuse UxmalInfoRow with
 * the same drawable and differ only in their title and message. The loading row matches the
 * viewer's except for its text. The preview renders TicketsScreen with every argument left at its
 * default value.
 */
package com.elvatra.uxmal.ui.screens.tickets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ConfirmationNumber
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
 * Because these are vals in an object, each lambda is created once and shared by every reader
 * instead of being rebuilt on each access.
 */
internal object ComposableSingletonsTicketsScreenKt {
    // Panel content shown when no user is signed in
    val signedOutPanel: @Composable ColumnScope.() -> Unit = {
        UxmalInfoRow(
            "Inicia sesion",
            "Entra desde Mi Perfil para ver tus boletos propios.",
            R.drawable.ic_nav_ticket
        )
    }

    // Loading panel content shown while the tickets are being fetched
    val loadingPanel: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            // Color is onSurfaceVariant rather than primary, so the message reads as secondary to
            // the primary-tinted spinner beside it.
            Text(
                "Cargando boletos...",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Shown when a signed-in user's ticket list comes back empty, as distinct from signedOutPanel,
     * which is shown before any user is known.
     */
    val noTicketsPanel: @Composable ColumnScope.() -> Unit = {
        UxmalInfoRow(
            "Sin boletos",
            "No hay boletos registrados para este usuario.",
            R.drawable.ic_nav_ticket
        )
    }

    /**
     * Same decorative icon as in the viewer, but with 12dp of padding instead of 14dp, so it sits
     * slightly smaller inside its container.
     */
    val ticketIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ConfirmationNumber,
            null,
            Modifier.padding(12.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    // Preview content with all screen parameters left at their defaults
    val ticketsScreenPreview: @Composable () -> Unit = {
        TicketsScreen()
    }
}
