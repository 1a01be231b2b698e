/*
 * Keeps stateless composable lambdas as fields of one object, so each is built once and the same
 * instance can be passed wherever a slot expects it. They cover a preview that renders
 * CinefilosScreen with its defaults, content for row and column slots, and an empty lambda. None
 * of them holds state.
 */
package com.elvatra.uxmal.ui.screens.cinefilos

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Lambdas composables sin estado reutilizadas por CinefilosScreen.
 */
internal object ComposableSingletonsCinefilosScreenKt {

    /** Vista previa de la pantalla con sus valores por defecto. */
    internal val cinefilosScreenPreview: @Composable () -> Unit = {
        CinefilosScreen()
    }

    /** Texto del botón de registro. */
    internal val registerButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "REGISTRARME AHORA",
            fontWeight = FontWeight.Bold
        )
    }

    /** Contenido de la tarjeta de presentación. */
    internal val invitationPanel: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column's alignment only places the Text box, while TextAlign.Center also centers
            // each wrapped line inside it. Color and style come from MaterialTheme, so the text
            // follows the surrounding theme.
            Text(
                text = "\u00danete a la red de amantes del cine educativo m\u00e1s grande de la regi\u00f3n.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /** Contenido vacío. */
    internal val emptyContent: @Composable () -> Unit = {}
}
