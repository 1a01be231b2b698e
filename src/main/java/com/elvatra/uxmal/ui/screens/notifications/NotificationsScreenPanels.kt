/*
 * Provides the three placeholder panels a notifications column shows in place of a list: signed
 * out, loading and empty. The signed-out and empty panels both reuse UxmalInfoRow with the same
 * status icon and differ only in their text. The loading panel draws its own row with a spinner
 * beside a caption. Because they are ColumnScope extensions, they can only be called inside a
 * Column's content. A preview at the end renders the whole screen.
 */
package com.elvatra.uxmal.ui.screens.notifications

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

@Composable
internal fun ColumnScope.NotLoggedInPanel() {
    UxmalInfoRow(
        title = "Inicia sesion",
        body = "Entra desde Mi Perfil para ver tu historial de notificaciones.",
        iconRes = R.drawable.ic_notification_status,
    )
}

@Composable
internal fun ColumnScope.LoadingPanel() {
    // Spacing of 12 dp keeps the spinner and caption apart. The row fills the width with 18 dp of
    // padding on every side.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier.fillMaxWidth().padding(18.dp),
    ) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        Text("Cargando notificaciones...", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun ColumnScope.NoNotificationsPanel() {
    UxmalInfoRow(
        title = "Sin notificaciones",
        body = "No hay historial para este usuario.",
        iconRes = R.drawable.ic_notification_status,
    )
}

@Preview
@Composable
private fun NotificationsScreenPreview() {
    // The preview calls the screen with no arguments, so it renders whatever the screen's defaults
    // produce.
    NotificationsScreen()
}
