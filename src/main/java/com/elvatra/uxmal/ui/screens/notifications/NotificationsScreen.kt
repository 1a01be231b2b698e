/*
 * Shows the signed-in user's notification history. NotificationsScreen asks the API service for
 * the current user's history whenever the user id changes. It keeps the list, unread count,
 * loading flag and error text in remembered state, then renders exactly one of five panels: not
 * logged in, loading, error, empty, or one card per notification. NotificationCard draws each
 * entry and opens its target link in an external viewer, after toNotificationTargetUrl makes a
 * relative target absolute. NotificationBadge is the pill used both for the summary count and for
 * each card's read state.
 */
package com.elvatra.uxmal.ui.screens.notifications

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.AppNotification
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

/**
 * A null session counts as no user, so the not-logged-in panel is shown. isCompactMode is only
 * passed down to the cards.
 */
@Composable
fun NotificationsScreen(
    session: AppSession? = null,
    modifier: Modifier = Modifier,
    isCompactMode: Boolean = false
) {
    val currentUser = session?.currentUser
    var items by remember { mutableStateOf<List<AppNotification>>(emptyList()) }
    var unreadCount by remember { mutableStateOf(0) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }

    // The effect is keyed on the user id, with 0 standing for no user. It reruns when the user
    // changes and cancels the running load when the key changes. For example, when the id goes
    // from 42 to 0 on logout, the block runs again and clears the list.
    LaunchedEffect(currentUser?.userId ?: 0) {
        val userId = currentUser?.userId ?: 0
        // Any id below 1 is treated as no user. All state is reset so that a previous user's items
        // and count do not stay on screen.
        if (userId < 1) {
            error = ""
            items = emptyList()
            unreadCount = 0
            return@LaunchedEffect
        }
        isLoading = true
        // The error is cleared before the request so that an error from an earlier key is not
        // shown next to a new load.
        error = ""
        runCatching {
            RetrofitClient.apiService.getNotificationHistory(userId, 80)
        }.onSuccess { response ->
            if (response.ok) {
                // On a not-ok response, items and unreadCount keep their earlier values. They stay
                // hidden because the error branch is checked before the list.
                items = response.items
                unreadCount = response.unreadCount
            } else {
                // The server's own error text is used when present; otherwise a fixed message is
                // shown.
                error = response.error ?: "No se pudieron cargar notificaciones."
            }
        }.onFailure {
            error = "No se pudo conectar con notificaciones."
        }
        // This runs after both onSuccess and onFailure, because runCatching does not rethrow. The
        // loading panel therefore always gives way to a result or an error.
        isLoading = false
    }

    UxmalScreen(
        title = "Notificaciones",
        subtitle = "Historial real con imagenes, mensajes y estado de lectura.",
        modifier = modifier
    ) {
        // The summary row sits above whichever status panel follows. While a load is running, it
        // still shows the earlier counts, starting at 0 and 0.
        if (currentUser?.isLoggedIn == true) {
            UxmalPanel {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    NotificationBadge(
                        text = "Sin leer: $unreadCount",
                        isUnread = unreadCount > 0
                    )
                    Text(
                        text = "${items.size} en historial",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
        }

        // The order of the checks decides the panel. Error comes before empty, so a failed load
        // shows its message instead of the no-notifications panel.
        if (currentUser?.isLoggedIn != true) {
            UxmalPanel {
                NotLoggedInPanel()
            }
        } else if (isLoading) {
            UxmalPanel {
                LoadingPanel()
            }
        } else if (error.isNotBlank()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Notificaciones no disponibles",
                    iconRes = R.drawable.ic_notification_status,
                    body = error
                )
            }
        } else if (items.isEmpty()) {
            UxmalPanel {
                NoNotificationsPanel()
            }
        } else {
            items.forEach { notification ->
                NotificationCard(
                    notification = notification,
                    compact = isCompactMode
                )
            }
        }
    }
}

@Composable
private fun NotificationCard(
    notification: AppNotification,
    compact: Boolean
) {
    // The context is read here because the click lambda cannot call composition locals.
    val context = LocalContext.current
    // imagePath is used only when imageUrl is blank. If both are blank, no image is shown.
    val imageUrl = notification.imageUrl.ifBlank { notification.imagePath }
    // The normalized link is recomputed only when the raw targetUrl changes, not on every
    // recomposition.
    val targetUrl = remember(notification.targetUrl) { notification.targetUrl.toNotificationTargetUrl() }
    // An entry is unread exactly when readAt is blank. No date parsing is done.
    val unread = notification.readAt.isBlank()

    // Clicking is disabled when there is no target. The activity start is wrapped in runCatching,
    // so a missing handler or an unparsable URI is silently ignored instead of crashing.
    UxmalPanel(
        modifier = Modifier.clickable(
            enabled = targetUrl.isNotBlank(),
            onClick = {
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)))
                }
            }
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon tile reverses its colours for unread entries: a primaryContainer fill with
            // an onPrimaryContainer tint, against surfaceVariant with a primary tint for read
            // ones.
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = if (unread) {
                    MaterialTheme.colorScheme.primaryContainer
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                },
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
            ) {
                Icon(
                    imageVector = Icons.Default.Notifications,
                    contentDescription = null,
                    modifier = Modifier.padding(if (compact) 9.dp else 12.dp),
                    tint = if (unread) {
                        MaterialTheme.colorScheme.onPrimaryContainer
                    } else {
                        MaterialTheme.colorScheme.primary
                    }
                )
            }
            // The weight lets the text column take all the width left beside the icon tile, so
            // long titles ellipsize instead of pushing it.
            Column(modifier = Modifier.weight(1f)) {
                NotificationBadge(
                    text = if (unread) "Nueva" else "Leida",
                    isUnread = unread
                )
                Text(
                    text = notification.title.ifBlank { "Notificacion Uxmal" },
                    modifier = Modifier.padding(top = 6.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // createdAt is the fallback when deliveredAt is blank. Both are shown as raw
                // strings without formatting.
                Text(
                    text = notification.deliveredAt.ifBlank { notification.createdAt },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // Compact mode uses a 2.7:1 ratio instead of 16:9 (about 1.78:1), which makes the
        // same-width image shorter. Crop fills that box.
        if (imageUrl.isNotBlank()) {
            RemoteImage(
                url = imageUrl,
                contentDescription = notification.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(if (compact) 2.7f else 16f / 9f)
                    .clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Crop
            )
        }

        // The message body is left out entirely in compact mode, so compact cards show only the
        // badge, title, time, image and link.
        if (!compact) {
            Text(
                text = notification.message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // The raw target is displayed, not the normalized one. Testing the raw value still agrees
        // with the click's enabled state, because the normalized value is blank exactly when the
        // raw value is blank after trimming.
        if (notification.targetUrl.isNotBlank()) {
            Text(
                text = "Abrir: ${notification.targetUrl}",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
private fun NotificationBadge(text: String, isUnread: Boolean) {
    // A 999.dp corner radius is larger than half of any badge height, so both ends become full
    // semicircles.
    Surface(
        shape = RoundedCornerShape(999.dp),
        color = if (isUnread) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            MaterialTheme.colorScheme.surface
        },
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.6f))
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            color = if (isUnread) {
                MaterialTheme.colorScheme.onPrimaryContainer
            } else {
                MaterialTheme.colorScheme.onSurface
            },
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.ExtraBold)
        )
    }
}

// Relative targets are resolved against the public site; absolute http(s) links pass through.
internal fun String.toNotificationTargetUrl(): String {
    val raw = trim()
    if (raw.isBlank()) return ""
    return if (raw.startsWith("http://", ignoreCase = true) || raw.startsWith("https://", ignoreCase = true)) {
        raw
    } else {
        "https://events.example/public/${raw.trimStart('/')}"
    }
}

/**
 * The preview passes no session, so it renders the not-logged-in panel and makes no network call.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun NotificationsScreenPreview() {
    MaterialTheme {
        NotificationsScreen()
    }
}
