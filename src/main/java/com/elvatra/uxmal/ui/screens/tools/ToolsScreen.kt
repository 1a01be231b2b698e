/*
 * Builds a settings screen from two card panels: one holds quick-access action rows and the other
 * holds preference switch rows. Dark theme and compact mode are hoisted, so the caller passes in
 * the current values and receives changes through callbacks. The notification and Wi-Fi flags live
 * only in remembered local state. A single compact flag flows down to every panel and row, where
 * it shrinks corner radii, padding, spacing, icon sizes and text line counts. The share and copy
 * actions use the Android Context to open a send chooser or to write to the clipboard.
 */
package com.elvatra.uxmal.ui.screens.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

/**
 * Every parameter has a default, so the screen can be called with no arguments. With the default
 * no-op callbacks, the theme and compact switches cannot change, because their checked values come
 * only from the parameters.
 */
@Composable
fun ToolsScreen(
    isDarkTheme: Boolean = false,
    onDarkThemeChange: (Boolean) -> Unit = {},
    isCompactMode: Boolean = false,
    onCompactModeChange: (Boolean) -> Unit = {},
    onOpenCalendar: () -> Unit = {},
    onOpenQrScanner: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // These flags are held with remember, not rememberSaveable. They start as true and reset when
    // the screen leaves composition or the activity is recreated. Nothing outside this function
    // reads them.
    var notificationsEnabled by remember { mutableStateOf(true) }
    var downloadOnlyWifi by remember { mutableStateOf(true) }

    // Only the subtitle length depends on compact mode. The title is the same in both modes.
    UxmalScreen(
        title = "Ajustes",
        subtitle = if (isCompactMode) "Tema, preferencias y accesos utiles." else "Configura el tema visual, preferencias y accesos utiles de Feria Aurora.",
        modifier = modifier
    ) {
        ToolsPanel(compact = isCompactMode) {
            Text(
                text = "Accesos rapidos",
                color = MaterialTheme.colorScheme.onSurface,
                style = if (isCompactMode) MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold) else MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold)
            )

            ToolActionRow(
                title = "Calendario Aurora",
                text = "Agenda por dia, eventos, talleres y acceso al detalle.",
                icon = Icons.Default.CalendarMonth,
                compact = isCompactMode,
                onClick = onOpenCalendar
            )

            ToolActionRow(
                title = "QR Scanner",
                text = "Prepara la camara para el modulo de lectura QR.",
                icon = Icons.Default.QrCodeScanner,
                compact = isCompactMode,
                onClick = onOpenQrScanner
            )

            // Keying remember on context keeps the same lambda instance across recompositions. The
            // row then receives an unchanged onClick until the Context itself changes.
            val onShare = remember(context) {
                { shareApp(context) }
            }

            ToolActionRow(
                title = "Compartir app",
                text = "Envia el enlace oficial de Feria Aurora.",
                icon = Icons.Default.Share,
                compact = isCompactMode,
                onClick = onShare
            )

            val onCopy = remember(context) {
                { copyWebsite(context) }
            }

            // The text shown here is the bare host. copyWebsite puts the https form on the
            // clipboard, and the two strings are defined separately.
            ToolActionRow(
                title = "Copiar sitio web",
                text = "events-portal.example",
                icon = Icons.Default.ContentCopy,
                compact = isCompactMode,
                onClick = onCopy
            )
        }

        ToolsPanel(compact = isCompactMode) {
            Text(
                text = "Preferencias",
                color = MaterialTheme.colorScheme.onSurface,
                style = if (isCompactMode) MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold) else MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold)
            )

            // This switch is controlled by the caller. Its position only moves once the caller
            // sends back a new isDarkTheme after onDarkThemeChange runs.
            ToolSwitchRow(
                title = "Tema oscuro",
                text = if (isDarkTheme) "La app está usando colores oscuros." else "La app está usando colores claros.",
                icon = Icons.Default.DarkMode,
                checked = isDarkTheme,
                compact = isCompactMode,
                onCheckedChange = onDarkThemeChange
            )

            // Unlike the theme and compact switches, this one writes straight into local state. It
            // therefore toggles even when the caller supplies no callbacks.
            ToolSwitchRow(
                title = "Notificaciones",
                text = "Recibir avisos importantes del festival.",
                icon = Icons.Default.Notifications,
                checked = notificationsEnabled,
                compact = isCompactMode,
                onCheckedChange = { notificationsEnabled = it }
            )

            // Toggling this switch also restyles its own row and every other row, because the same
            // isCompactMode value feeds each compact argument.
            ToolSwitchRow(
                title = "Modo compacto",
                text = if (isCompactMode) "Listados más densos con menos espacio e imágenes reducidas." else "Vista amplia con tarjetas e imágenes grandes.",
                icon = Icons.Default.CheckCircle,
                checked = isCompactMode,
                compact = isCompactMode,
                onCheckedChange = onCompactModeChange
            )

            ToolSwitchRow(
                title = "Descargas solo con Wi-Fi",
                text = "Preparado para multimedia y materiales educativos.",
                icon = Icons.Default.ContentCopy,
                checked = downloadOnlyWifi,
                compact = isCompactMode,
                onCheckedChange = { downloadOnlyWifi = it }
            )
        }
    }
}

/**
 * Wraps a group of rows in a full-width elevated card. Compact mode lowers the corner radius from
 * 26 to 18 dp, the elevation from 6 to 3 dp, the padding from 18 to 12 dp and the gap between
 * children from 12 to 7 dp.
 */
@Composable
private fun ToolsPanel(
    compact: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(if (compact) 18.dp else 26.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = if (compact) 3.dp else 6.dp)
    ) {
        // The caller's content runs in this Column's scope, so each child is separated by the
        // spacedBy gap with no spacers of its own.
        Column(
            modifier = Modifier.padding(if (compact) 12.dp else 18.dp),
            verticalArrangement = Arrangement.spacedBy(if (compact) 7.dp else 12.dp),
            content = content
        )
    }
}

/**
 * Draws a bordered row with an icon, a title and description, and a trailing button. Only the
 * button triggers onClick; taps elsewhere on the surface do nothing.
 */
@Composable
private fun ToolActionRow(
    title: String,
    text: String,
    icon: ImageVector,
    compact: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(if (compact) 14.dp else 18.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.55f))
    ) {
        Row(
            modifier = Modifier.padding(if (compact) 10.dp else 14.dp),
            horizontalArrangement = Arrangement.spacedBy(if (compact) 9.dp else 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a null contentDescription, so accessibility services skip it and rely
            // on the title text.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(if (compact) 21.dp else 26.dp)
            )
            // weight(1f) gives the text column all the width the icon and button leave over. Long
            // titles are ellipsized instead of pushing the button off the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = if (compact) MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.ExtraBold) else MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.ExtraBold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Descriptions get two lines normally but only one in compact mode, cut off with
                // an ellipsis.
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (compact) 1 else 2
                )
            }
            TextButton(onClick = onClick) {
                // The button label shortens from Abrir to Ir in compact mode, which keeps the
                // trailing button narrow.
                Text(if (compact) "Ir" else "Abrir")
            }
        }
    }
}

/**
 * Lays out the same icon and two-line text as the action row, but with no surface or border and a
 * trailing Switch. The row keeps no state: checked always comes from the caller.
 */
@Composable
private fun ToolSwitchRow(
    title: String,
    text: String,
    icon: ImageVector,
    checked: Boolean,
    compact: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // In compact mode the vertical padding drops from 4 to 1 dp per side. The panel's spacedBy gap
    // supplies most of the separation between rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = if (compact) 1.dp else 4.dp),
        horizontalArrangement = Arrangement.spacedBy(if (compact) 9.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary,
            modifier = Modifier.size(if (compact) 21.dp else 24.dp)
        )
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = if (compact) MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold) else MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (compact) 1 else 2
            )
        }
        // The switch reports the requested new value through onCheckedChange and only displays it
        // once the caller passes that value back as checked.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * Builds a plain-text ACTION_SEND intent with a subject and a message that embeds the download
 * link. It then hands this to the system.
 */
private fun shareApp(context: Context) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "Feria Aurora")
        putExtra(Intent.EXTRA_TEXT, "Descarga la app oficial de Feria Aurora: https://events-portal.example/public/app.php")
    }
    // No app may be able to handle the chooser; failures are ignored.
    runCatching {
        // Wrapping the intent in createChooser makes the system show its app picker on every
        // share, instead of reusing a remembered default target.
        context.startActivity(Intent.createChooser(intent, "Compartir app"))
    }
}

/**
 * Fetches the clipboard service by name and casts it, so the cast fails if the service returned is
 * not a ClipboardManager.
 */
private fun copyWebsite(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Setting the primary clip replaces whatever the user had copied before. The first argument is
    // the clip label, not the copied text.
    clipboard.setPrimaryClip(ClipData.newPlainText("Feria Aurora", "https://events-portal.example"))
    // The short toast is the only confirmation the user gets that the copy happened.
    Toast.makeText(context, "Sitio copiado.", Toast.LENGTH_SHORT).show()
}

/**
 * Renders the screen with all defaults: light theme, non-compact layout and no-op callbacks. In
 * this preview only the Notificaciones and Wi-Fi switches react to taps.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun ToolsScreenPreview() {
    MaterialTheme {
        ToolsScreen()
    }
}
