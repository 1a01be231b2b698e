/*
 * Shows one panel of two label-and-value rows with icons, a contact email and the enquiry topics,
 * inside the shared screen wrapper.
 */
package com.elvatra.uxmal.ui.screens.contact

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen

@Composable
fun ContactScreen(modifier: Modifier = Modifier) {
    // The caller's modifier goes only to the outer wrapper, so it affects the whole screen rather
    // than the panel.
    UxmalScreen(modifier = modifier) {
        UxmalPanel {
            UxmalInfoRow("Correo oficial", "contacto@correo.example", R.drawable.ic_nav_contact)
            UxmalInfoRow("Atencion", "Consultas de eventos, talleres, tickets, cinefilos y Pelicula Uxmal.", R.drawable.baseline_comment_24)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ContactScreenPreview() {
    // The preview adds MaterialTheme itself, since the screen sets no theme of its own.
    MaterialTheme {
        ContactScreen()
    }
}
