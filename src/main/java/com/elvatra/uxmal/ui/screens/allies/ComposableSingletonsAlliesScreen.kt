package com.elvatra.uxmal.ui.screens.allies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

/**
 * Each lambda is created once and stored here, so every caller gets that same instance rather
 * than a new lambda.
 */
object ComposableSingletonsAlliesScreenKt {
    // Panel content shown while the allies list is loading.
    internal val loadingPanel: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No progress value is passed, so the spinner is indeterminate. The 12 dp spacing
            // keeps it apart from the label.
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = "Cargando aliados...",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    // Panel content shown when no allies are published.
    internal val noAlliesPanel: @Composable ColumnScope.() -> Unit = {
        UxmalInfoRow(
            title = "Sin aliados publicados",
            body = "Cuando el admin active aliados apareceran aqui.",
            iconRes = R.drawable.ic_nav_allies,
        )
    }

    /**
     * Draws nothing when invoked.
     */
    internal val emptyContent: @Composable () -> Unit = {
    }

    // Preview of the allies screen with all defaults.
    internal val alliesScreenPreview: @Composable () -> Unit = {
        AlliesScreen()
    }
}
