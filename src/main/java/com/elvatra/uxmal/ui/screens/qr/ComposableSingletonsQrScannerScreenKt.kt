/*
 * Holds the fixed composable pieces of the QR scanner screen as lambdas in vals: icon-and-label
 * contents for buttons, the notice shown in place of a camera view, and a preview entry.
 * QrScannerScreen calls cameraUnavailableNotice directly and passes ticketsButtonContent and
 * helpButtonContent as OutlinedButton content. None of the lambdas take parameters or capture
 * outside state, so one shared instance of each is valid. Colours and typography are read from
 * MaterialTheme each time a lambda runs, so they follow the active theme.
 */
package com.elvatra.uxmal.ui.screens.qr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Each value here is built once when the object loads, so every caller gets the same lambda
 * instance instead of a new one per call.
 */
internal object ComposableSingletonsQrScannerScreenKt {

    /**
     * Row slot contents share one layout: icon, an 8dp gap, then the label. Icons pass a null
     * contentDescription so accessibility services skip them and read only the label.
     */
    internal val ticketsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.ConfirmationNumber, contentDescription = null)
        Spacer(modifier = Modifier.size(8.dp))
        Text("Boletos")
    }

    /**
     * Passed by QrScannerScreen as the content of its help button, beside the tickets button.
     */
    internal val helpButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.Help, contentDescription = null)
        Spacer(modifier = Modifier.size(8.dp))
        Text("Ayuda")
    }

    /**
     * The RowScope receiver ties these contents to a Row-scoped slot, such as a Button's content,
     * where the icon, spacer and label sit side by side.
     */
    internal val copyButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.ContentCopy, contentDescription = null)
        Spacer(modifier = Modifier.size(8.dp))
        Text("Copiar")
    }

    /**
     * Same three-part layout as the others, so buttons built from these line up their icons and
     * labels alike.
     */
    internal val openButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.OpenInBrowser, contentDescription = null)
        Spacer(modifier = Modifier.size(8.dp))
        Text("Abrir")
    }

    /**
     * Only this label is bold, setting it apart from the other row slots.
     */
    internal val scanAgainButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = null)
        Spacer(modifier = Modifier.size(8.dp))
        Text("Escanear otro QR", fontWeight = FontWeight.Bold)
    }

    // Placeholder shown when the camera module is not available in this build
    internal val cameraUnavailableNotice: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The 18dp padding keeps the centred text off the edges of the enclosing box.
            Column(
                modifier = Modifier.padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 64dp icon reads the theme's primary colour each time the lambda runs, so it
                // follows a theme switch. It has no description, so screen readers read only the
                // two texts.
                Icon(
                    imageVector = Icons.Default.SystemUpdate,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                // The 12dp gap separates only the icon from the title. The title and body text
                // below sit with no spacer between them.
                Spacer(modifier = Modifier.height(12.dp))
                // Centred as a block by the Column and line by line by TextAlign.Center, so a
                // title that wraps stays centred.
                Text(
                    text = "Lector QR pendiente de actualización",
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )
                // Same centring for the body, in the onSurfaceVariant colour, which sets it below
                // the title.
                Text(
                    text = "Esta instalación no incluye todavía el módulo de cámara. Instala el APK completo generado después de este cambio.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Takes no parameters, so one shared instance serves every no-argument slot.
     */
    internal val qrScannerScreenPreview: @Composable () -> Unit = {
        QrScannerScreen()
    }
}
