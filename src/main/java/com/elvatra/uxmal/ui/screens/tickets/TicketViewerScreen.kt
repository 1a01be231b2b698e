/*
 * Shows one of the user's tickets. It loads the user's whole ticket list, picks the entry whose id
 * matches ticketId, and renders its event, status, access code, date and venue. From there the
 * user can reveal the access code as a QR drawn on a Canvas or open the ticket's PDF in another
 * app. Loading, error and ticket are state set by one LaunchedEffect and read by a when, and the
 * QR toggle is local state that resets with ticketId.
 */
package com.elvatra.uxmal.ui.screens.tickets

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.TicketItem
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import com.elvatra.uxmal.ui.screens.common.toPublicUrl
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

@Composable
fun TicketViewerScreen(
    ticketId: Int,
    onBack: () -> Unit = {},
    session: AppSession? = null
) {
    val context = LocalContext.current
    // Without a session or user this is 0, and the ticket request is then made with 0.
    val userId = session?.currentUser?.userId ?: 0
    // Keyed by ticketId, so opening another ticket starts empty and with the QR hidden.
    var ticket by remember(ticketId) { mutableStateOf<TicketItem?>(null) }
    var isLoading by remember(ticketId) { mutableStateOf(true) }
    var error by remember(ticketId) { mutableStateOf("") }
    var showQr by remember(ticketId) { mutableStateOf(false) }

    // The user's tickets are requested and searched here by id, as the ally detail does.
    LaunchedEffect(ticketId, userId) {
        isLoading = true
        error = ""
        // Any thrown exception becomes the connection message, and the spinner is cleared after
        // either outcome.
        runCatching { RetrofitClient.apiService.getMyTickets(userId) }
            .onSuccess { response ->
                if (response.ok) {
                    // Only the first ticket with a matching id is kept. If none is found, even an
                    // ok response turns into the not-found error.
                    ticket = response.items.firstOrNull { it.id == ticketId }
                    if (ticket == null) error = "No se encontro la entrada."
                } else {
                    error = response.error ?: "No se pudieron cargar boletos."
                }
            }
            .onFailure { error = "Sin internet o servidor no disponible." }
        isLoading = false
    }

    UxmalScreen {
        UxmalPanel {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                IconButton(onClick = onBack, content = ComposableSingletonsTicketViewerScreenKt.backIcon)
                Text(
                    text = "Mi entrada",
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        val item = ticket
        when {
            isLoading -> UxmalPanel(content = ComposableSingletonsTicketViewerScreenKt.loadingPanel)
            // Also taken when no ticket was found, so the else branch can use item as non-null.
            error.isNotBlank() || item == null -> UxmalPanel {
                UxmalInfoRow("Entrada no disponible", error, R.drawable.ic_nav_ticket)
            }
            else -> UxmalPanel {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = MaterialTheme.colorScheme.primaryContainer,
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                        content = ComposableSingletonsTicketViewerScreenKt.ticketIcon
                    )
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = item.eventTitle.ifBlank { "Entrada Festival Uxmal" },
                            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Text(text = item.ticketName.ifBlank { "Entrada general" }, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
                UxmalInfoRow("Estado", item.status.ifBlank { "pendiente" }, R.drawable.ic_nav_ticket)
                UxmalInfoRow("Codigo", item.accessCode.ifBlank { "Sin codigo asignado" }, R.drawable.ic_nav_qr)
                // Falls back to the ticket's creation time when the event has no start time, and
                // the value is blank only if both are blank.
                UxmalInfoRow("Fecha", item.eventStartAt.ifBlank { item.createdAt }, R.drawable.ic_tropical_calendar)
                UxmalInfoRow("Lugar", item.eventVenue.ifBlank { "Por confirmar" }, R.drawable.ic_nav_events)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Disabled without an access code, so the QR can be shown only for a ticket
                    // that has one, and tapping again hides it.
                    OutlinedButton(
                        onClick = { showQr = !showQr },
                        enabled = item.accessCode.isNotBlank(),
                        content = ComposableSingletonsTicketViewerScreenKt.showQrButtonText
                    )
                    // Disabled without a PDF token. Example: token abc builds
                    // "ticket_pdf.php?token=abc", which toPublicUrl then turns into the full
                    // address. If no app can open it, runCatching swallows the failure.
                    Button(
                        onClick = {
                            // The PDF lives on the public site under the ticket's token.
                            val url = "ticket_pdf.php?token=${item.pdfToken}".toPublicUrl()
                            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                        },
                        enabled = item.pdfToken.isNotBlank(),
                        content = ComposableSingletonsTicketViewerScreenKt.pdfButtonContent
                    )
                }
                // Centred in the panel under the buttons, and removed when showQr is toggled off.
                if (showQr) TicketQr(code = item.accessCode, modifier = Modifier.align(Alignment.CenterHorizontally))
            }
        }
    }
}

// Draws the QR matrix as dark squares on a white ground, so it scans in the dark theme too.
@Composable
private fun TicketQr(code: String, modifier: Modifier) {
    // Encoded once per code. A width and height of 0 ask QRCodeWriter for its smallest matrix, one
    // cell per module including the quiet-zone margin, which the Canvas then scales up.
    val matrix = remember(code) { QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0) }
    Canvas(modifier = modifier.size(220.dp).background(Color.White), contentDescription = "Codigo QR") {
        // Float division spreads the matrix over the canvas width. Example: a 29-module matrix on
        // a 660 px canvas gives cells of about 22.8 px.
        val cell = size.width / matrix.width
        // Each set bit becomes a black square at its column and row, and unset bits leave the
        // white background showing.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            if (matrix[x, y]) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell, cell))
        }
    }
}
