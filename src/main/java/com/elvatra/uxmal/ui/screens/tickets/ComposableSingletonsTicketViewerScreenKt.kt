/*
 * Holds ready-made composable lambdas for the ticket viewer: a loading row with a spinner and
 * message, a decorative ticket icon, two button contents and a back-arrow icon. Each lambda is
 * typed with the receiver its slot expects, ColumnScope, RowScope or none, so it can be passed
 * straight into that layout's content parameter. No state is held, and the lambdas can be read in
 * any order.
 */
package com.elvatra.uxmal.ui.screens.tickets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each val is initialized once, when the object is first accessed, so every read returns the same
 * lambda instance.
 */
internal object ComposableSingletonsTicketViewerScreenKt {
    // Loading panel content shown while the ticket is being fetched
    val loadingPanel: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The theme colors are read inside the lambda, so they resolve against the caller's
            // MaterialTheme at composition time rather than when the object is initialized.
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            Text(
                "Cargando entrada...",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * A null content description marks the icon as decorative, so screen readers skip it.
     */
    val ticketIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.ConfirmationNumber,
            null,
            Modifier.padding(14.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    val showQrButtonText: @Composable RowScope.() -> Unit = {
        Text("Ver QR")
    }

    /**
     * The leading space in " PDF" is the only gap between the icon and the label, because no
     * spacer is placed between them.
     */
    val pdfButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.OpenInNew, null)
        Text(" PDF")
    }

    /**
     * Unlike the ticket icon, this one carries a description, so screen readers announce it.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Volver",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
