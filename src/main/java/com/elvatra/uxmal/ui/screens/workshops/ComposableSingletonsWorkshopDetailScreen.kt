/*
 * Holds fixed Compose content blocks for the workshop detail screen as top-level values, so each
 * block is built once rather than on every recomposition. They are the back icon, a loading row
 * for a Column slot, the icon and label for a reminder button, and a preview of the whole screen.
 */
package com.elvatra.uxmal.ui.screens.workshops

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * One shared instance serves every use because the block captures nothing.
 */
internal val backIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Volver",
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * The ColumnScope receiver limits this block to Column-style content slots. Inside it, a Row puts
 * the spinner and its caption side by side, 12dp apart and centred vertically.
 */
internal val loadingPanelLambda: @Composable ColumnScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        Text(
            text = "Cargando taller...",
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * The RowScope receiver fits a Row-receiver slot such as a button's content. A null
 * contentDescription makes the icon decorative, so accessibility services read only the "Recordar"
 * label.
 */
internal val remindButtonLambda: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Default.Notifications, contentDescription = null)
    Text(text = "Recordar")
}

/**
 * Renders the full screen with workshop id 1 and a no-op back callback. The screen's own loading
 * path runs from here.
 */
internal val workshopDetailPreviewLambda: @Composable () -> Unit = {
    WorkshopDetailScreen(workshopId = 1, onBack = {})
}
