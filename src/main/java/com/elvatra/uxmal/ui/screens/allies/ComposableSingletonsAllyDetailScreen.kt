package com.elvatra.uxmal.ui.screens.allies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * Same pattern as the list screen: one stored lambda per slot, shared by every caller.
 */
object ComposableSingletonsAllyDetailScreenKt {
    // Back arrow icon for the detail screen's top bar.
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Volver",
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Panel content shown while the ally is loading.
    internal val loadingPanel: @Composable ColumnScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Indeterminate spinner. Unlike the list version, this row has no fill or padding, so
            // it takes only its content's width.
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = "Cargando aliado...",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    // Preview of the detail screen for ally 1 with a no-op back action.
    internal val allyDetailPreview: @Composable () -> Unit = {
        AllyDetailScreen(1, {})
    }
}
