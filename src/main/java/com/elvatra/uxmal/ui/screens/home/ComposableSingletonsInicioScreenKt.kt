/*
 * Holds ready-made Compose content blocks as lambda values on one internal object, so each block
 * is built once and can be passed into any slot whose receiver type matches. The two panel blocks
 * share one layout: a Kicker heading, a bold headline, body text, then a full-width
 * VideoPlayerCard. The button and card blocks fill smaller slots. Text comes from string resources
 * except for two hardcoded paragraphs.
 */
package com.elvatra.uxmal.ui.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.components.VideoPlayerCard

// Shared composable content blocks used by the home screen panels, button and cards.
internal object ComposableSingletonsInicioScreenKt {
    /**
     * The two body paragraphs are literal Spanish strings, so they do not follow the device locale
     * the way the resource texts do. ColumnScope adds no spacing between children, so each item
     * sets its own top padding (16, 12, 8 and 18 dp) to space the stack. The video card gets the
     * app name as its title and no poster.
     */
    val bienvenidaPanelContent: @Composable ColumnScope.() -> Unit = {
        Kicker(stringResource(R.string.bienvenida))
        Text(
            stringResource(R.string.bienvenido_portal),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.headlineMedium.copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.ExtraBold
            )
        )
        Text(
            "El Festival Cinematografico Educativo Uxmal conecta a estudiantes, docentes y familias para vivir el cine como herramienta de aprendizaje, expresion y prevencion.",
            modifier = Modifier.padding(top = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 22.sp)
        )
        Text(
            "Explora la programacion de eventos, cartelera, talleres y actividades comunitarias desde el menu superior.",
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 22.sp)
        )
        VideoPlayerCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            title = stringResource(R.string.app_name),
            videoUrl = "https://cine-portal.example/public/assets/videos/home.mp4"
        )
    }

    /**
     * The semana_cine_italiano resource serves as both the headline and the video card title, so
     * editing that string changes both. Unlike the welcome panel, this block passes a posterResId
     * to the video card.
     */
    val eventosPasadosPanelContent: @Composable ColumnScope.() -> Unit = {
        Kicker(stringResource(R.string.eventos_pasados))
        Text(
            stringResource(R.string.semana_cine_italiano),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.headlineMedium.copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.ExtraBold
            )
        )
        Text(
            stringResource(R.string.semana_cine_desc),
            modifier = Modifier.padding(top = 10.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 22.sp)
        )
        VideoPlayerCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
            title = stringResource(R.string.semana_cine_italiano),
            videoUrl = "https://cine-portal.example/public/assets/videos/Italia.mp4",
            posterResId = R.drawable.instituto_italiano_background
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a Material3 Button content slot. Kotlin's
     * uppercase() is locale-invariant, so the label is capitalised the same way on every device.
     */
    val verRequisitosButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.ver_requisitos).uppercase(),
            color = MaterialTheme.colorScheme.onPrimary,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The image fills whatever size the enclosing card gives it. ContentScale.Crop scales it to
     * cover that area and trims the overflow, so it never leaves empty bands. The
     * contentDescription comes from a resource so accessibility services can read it.
     */
    val jovenCamaraCardContent: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(R.mipmap.young_asset_foreground),
            contentDescription = stringResource(R.string.joven_camara),
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

    /**
     * This block has no receiver, so it fits any composable slot. Because nothing gives it a
     * column scope, it builds its own Column with 14 dp inner padding.
     */
    val envioCorreoCardContent: @Composable  () -> Unit = {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title line, bold titleMedium, placed first because the column aligns items to
                // the top.
                Text(
                    stringResource(R.string.envio_correo),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                // An 8 dp gap separates the description from the title, and the 18 sp line height
                // keeps the small text readable.
                Text(
                    stringResource(R.string.envio_correo_desc),
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall.copy(lineHeight = 18.sp)
                )
            }
        }

}
