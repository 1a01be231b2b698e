/*
 * Shows the QR screen without a camera view: the shared notice, then two equal-width outlined
 * buttons that hand control to the onOpenTickets and onOpenHelp callbacks. Both callbacks default
 * to no-ops, so the preview can call it with no arguments.
 */
package com.elvatra.uxmal.ui.screens.qr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

// No camera module in this build: the notice says so and the buttons lead to Tickets and Help.
@Composable
fun QrScannerScreen(
    onOpenTickets: () -> Unit = {},
    onOpenHelp: () -> Unit = {}
) {
    UxmalScreen(title = "QR Scanner", subtitle = "Lectura de accesos del festival.") {
        UxmalPanel {
            ComposableSingletonsQrScannerScreenKt.cameraUnavailableNotice()
            // With weight(1f) each, the two buttons split the row's width equally after the 10dp
            // gap.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedButton(
                    onClick = onOpenTickets,
                    modifier = Modifier.weight(1f),
                    content = ComposableSingletonsQrScannerScreenKt.ticketsButtonContent
                )
                OutlinedButton(
                    onClick = onOpenHelp,
                    modifier = Modifier.weight(1f),
                    content = ComposableSingletonsQrScannerScreenKt.helpButtonContent
                )
            }
        }
    }
}
