/*
 * Builds the festival app's home screen in Jetpack Compose as one vertically scrolling column of
 * panels over a themed background image. InicioScreen receives the event and ally lists, a loading
 * flag and five navigation callbacks, and routes each callback to the hero buttons or quick-access
 * cards that fire it. The lists are used only for their sizes in the footer. Dark or light styling
 * is chosen by testing the background colour's luminance, once in InicioScreen and again in
 * HeroPanel. HomePanel, Kicker, HeroButton and QuickAccessCard supply the shared card frame, pill
 * labels and button styling that the panels are built from, and the submission panel leaves the
 * app by launching a view intent.
 */
package com.elvatra.uxmal.ui.screens.home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.model.Aliado
import com.elvatra.uxmal.data.model.Evento

/**
 * Opened through an ACTION_VIEW intent by the submission panel's button, so whichever installed
 * app handles web links shows it.
 */
private const val SUBMISSION_URL = "https://portal.example/public/requisitos-exhibicion.php"

/**
 * Stateless entry point: everything it shows comes from parameters. The callbacks default to
 * no-ops so a caller such as the preview can wire only the ones it needs.
 */
@Composable
fun InicioScreen(
    listaEventos: List<Evento>,
    listaAliados: List<Aliado>,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onOpenEvents: () -> Unit = {},
    onOpenMovie: () -> Unit = {},
    onOpenAllies: () -> Unit = {},
    onOpenWorkshops: () -> Unit = {},
    onOpenCinefilos: () -> Unit = {}
) {
    // Remembered across recompositions so the scroll position survives when the lists or the
    // loading flag change.
    val scrollState = rememberScrollState()
    // Treats a background darker than mid-grey as dark mode: a near-black background with
    // luminance 0.02 gives true, and white at 1.0 gives false.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f

    // Modifier order matters here. Background and paint come before verticalScroll, so the colour
    // and the stretched image stay fixed behind the viewport while the children scroll. Padding
    // comes after it, so the 18dp margins scroll with the content. In dark mode the image is drawn
    // at 18% opacity so the dark background shows through.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .paint(
                painter = painterResource(R.drawable.site_bg_tropical),
                contentScale = ContentScale.FillBounds,
                alpha = if (isDark) 0.18f else 1f
            )
            .verticalScroll(scrollState)
            .padding(start = 18.dp, top = 18.dp, end = 18.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Children appear in this fixed order with 16dp gaps; onOpenEvents is reachable from both
        // the hero and the grid, while onOpenMovie is wired only to the hero.
        HeroPanel(onOpenEvents, onOpenMovie)
        WelcomePanel()
        QuickAccessGrid(onOpenEvents, onOpenAllies, onOpenWorkshops, onOpenCinefilos)
        ItalianCinemaPanel()
        SubmissionPanel()
        // Only the counts reach the footer, so the list contents themselves are not displayed on
        // this screen.
        HomeFooter(listaEventos.size, listaAliados.size, isLoading)
    }
}

/**
 * Top banner with the festival name, slogan, an info label and two equal-width action buttons.
 */
@Composable
private fun HeroPanel(onOpenEvents: () -> Unit, onOpenMovie: () -> Unit) {
    // Same luminance test as InicioScreen, repeated because this panel receives no dark-mode flag
    // from its parent.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f

    // The card itself is transparent; its 10dp shadow follows the 34dp rounded shape, while the
    // Box below paints the visible gradient inside that same shape.
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(34.dp),
        colors = CardDefaults.elevatedCardColors(containerColor = Color.Transparent),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 10.dp)
    ) {
        // Dark mode reuses theme surface colours so the gradient matches the scheme; light mode
        // uses three fixed near-white tints that do not follow the theme.
        val gradientColors = if (isDark) listOf(
            MaterialTheme.colorScheme.surface,
            MaterialTheme.colorScheme.surfaceVariant,
            MaterialTheme.colorScheme.surface
        ) else listOf(Color(0xFFFFFDF5), Color(0xFFFFFFFB), Color(0xFFF5FDFF))

        // linearGradient with no offsets runs from the Box's top-left to its bottom-right corner.
        // The outline is more opaque in dark mode (0.55 against 0.28) so the edge stays visible on
        // dark surfaces.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(gradientColors), RoundedCornerShape(34.dp))
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.outline.copy(alpha = if (isDark) 0.55f else 0.28f),
                    RoundedCornerShape(34.dp)
                )
                .padding(24.dp)
        ) {
            Column {
                Kicker(stringResource(R.string.portal_oficial))

                Text(
                    text = stringResource(R.string.uxmal),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 18.dp),
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 54.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 2.sp
                    ),
                    textAlign = TextAlign.Center
                )

                Text(
                    text = stringResource(R.string.festival_desc),
                    modifier = Modifier.padding(top = 10.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )

                Text(
                    text = stringResource(R.string.festival_slogan),
                    modifier = Modifier.padding(top = 14.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 24.sp)
                )

                Kicker(stringResource(R.string.ads_info), modifier = Modifier.padding(top = 14.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 18.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each button has weight 1f, so they split the row evenly. On a 360dp-wide
                    // screen, 360 minus 36dp of screen padding minus 48dp of panel padding leaves
                    // 276dp; minus the 12dp gap that gives 132dp per button.
                    HeroButton(
                        stringResource(R.string.ver_eventos),
                        R.drawable.ic_tropical_calendar,
                        Modifier.weight(1f),
                        false,
                        onOpenEvents
                    )
                    // Passing true selects the tertiary colour, giving the movie button a
                    // different fill from the events button.
                    HeroButton(
                        stringResource(R.string.ver_pelicula),
                        R.drawable.ic_tropical_play,
                        Modifier.weight(1f),
                        true,
                        onOpenMovie
                    )
                }
            }
        }
    }
}

/**
 * Wraps a ready-made content lambda in HomePanel's framed card; the panel takes no parameters, so
 * its content does not depend on screen state.
 */
@Composable private fun WelcomePanel() = HomePanel(ComposableSingletonsInicioScreenKt.bienvenidaPanelContent)
/**
 * Two rows of two cards, each with weight 1f, so on a 360dp screen every card gets (324 − 16) / 2
 * = 154dp. The card descriptions are literal Spanish strings, while the titles come from
 * resources.
 */
@Composable private fun QuickAccessGrid(onOpenEvents: () -> Unit, onOpenAllies: () -> Unit, onOpenWorkshops: () -> Unit, onOpenCinefilos: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
            QuickAccessCard(stringResource(R.string.programacion), "Explora los eventos destacados del festival.", R.drawable.ic_tropical_calendar, MaterialTheme.colorScheme.tertiaryContainer, Modifier.weight(1f), onOpenEvents)
            QuickAccessCard(stringResource(R.string.aliados), "Aliados y patrocinadores del Festival Uxmal.", R.drawable.ic_tropical_partners, MaterialTheme.colorScheme.secondaryContainer, Modifier.weight(1f), onOpenAllies)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
            QuickAccessCard(stringResource(R.string.talleres), "Sesiones formativas y laboratorios del festival.", R.drawable.ic_tropical_clapper, MaterialTheme.colorScheme.secondaryContainer, Modifier.weight(1f), onOpenWorkshops)
            QuickAccessCard(stringResource(R.string.cinefilos_uxmal), "Forma parte de la comunidad que vive el cine educativo.", R.drawable.ic_tropical_reel, MaterialTheme.colorScheme.primaryContainer, Modifier.weight(1f), onOpenCinefilos)
        }
    }
}

/**
 * Same pattern as WelcomePanel, framing a different prebuilt content lambda.
 */
@Composable
private fun ItalianCinemaPanel() = HomePanel(ComposableSingletonsInicioScreenKt.eventosPasadosPanelContent)

@Composable
private fun SubmissionPanel() {
    // Read during composition because the click lambda runs later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    HomePanel {
        Kicker(stringResource(R.string.convocatoria_abierta))
        Text(text = stringResource(R.string.convocatoria_pregunta), modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.headlineSmall.copy(color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.ExtraBold))
        Text(text = stringResource(R.string.convocatoria_desc), modifier = Modifier.padding(top = 12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 22.sp))
        
        // runCatching discards any exception from startActivity, such as when no installed app can
        // handle the intent, so the tap then does nothing instead of crashing the screen.
        Button(
            onClick = { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUBMISSION_URL))) } },
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(top = 18.dp),
            shape = RoundedCornerShape(18.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
        ) { 
            Icon(painterResource(R.drawable.ic_tropical_submission), null, Modifier.size(22.dp))
            Spacer(Modifier.width(10.dp))
            Text(stringResource(R.string.convocatoria_btn), fontWeight = FontWeight.ExtraBold)
        }
        
        // The 18dp top padding sits inside the fixed 210dp height, leaving 192dp for the image,
        // which Crop scales to fill and trims at the edges.
        Card(modifier = Modifier.fillMaxWidth().height(210.dp).padding(top = 18.dp), shape = RoundedCornerShape(24.dp), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface), elevation = CardDefaults.cardElevation(4.dp)) { 
            Image(painterResource(R.drawable.festival_appetizer), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) 
        }
        
        // Translucent caption box under the image, using the same outline alpha as the panel
        // frames.
        Surface(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.78f), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.55f))) { 
            Text("Imagen cortesía de The National September.", modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall.copy(fontSize = 16.sp)) 
        }
    }
}

/**
 * Shows a loading message while isLoading is true. Otherwise it formats both counts into a
 * resource string, so the preview's two events and two allies arrive as the arguments 2 and 2.
 */
@Composable
private fun HomeFooter(eventCount: Int, allyCount: Int, isLoading: Boolean) {
    Text(
        text = if (isLoading) stringResource(R.string.cargando_contenido_festival) else stringResource(R.string.eventos_aliados_cargados, eventCount, allyCount),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * Shared frame for the text panels: a transparent card with 8dp elevation whose inner Column
 * paints the surface colour and outline in the same 28dp shape, so the shadow and the drawn edges
 * line up. Content runs in ColumnScope, so callers can use column modifiers directly.
 */
@Composable private fun HomePanel(content: @Composable ColumnScope.() -> Unit) {
    ElevatedCard(Modifier.fillMaxWidth(), shape = RoundedCornerShape(28.dp), colors = CardDefaults.elevatedCardColors(containerColor = Color.Transparent), elevation = CardDefaults.elevatedCardElevation(8.dp)) {
        Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(28.dp)).border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.55f), RoundedCornerShape(28.dp)).padding(20.dp), content = content)
    }
}

/**
 * Public, so other screens can reuse it. A 999dp radius exceeds half of any label height, and
 * Compose clamps corner sizes to half the shape, which gives a full pill shape.
 */
@Composable fun Kicker(text: String, modifier: Modifier = Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(999.dp), color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.72f), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.45f))) {
        Text(text = text, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.onPrimaryContainer, style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.ExtraBold))
    }
}

/**
 * dark switches the fill between tertiary and primary, but the icon and text keep the onPrimary
 * colour in both cases.
 */
@Composable private fun HeroButton(text: String, iconRes: Int, modifier: Modifier = Modifier, dark: Boolean = false, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier.height(52.dp), shape = RoundedCornerShape(18.dp), colors = ButtonDefaults.buttonColors(containerColor = if (dark) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary), contentPadding = PaddingValues(horizontal = 12.dp)) {
        Icon(painterResource(iconRes), null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.onPrimary)
        Spacer(Modifier.width(8.dp))
        Text(text, color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold)
    }
}

/**
 * clickable is applied after the background and border but before padding, so the whole card,
 * padding included, responds to taps. The icon sits centred in a 54dp tile tinted with
 * iconBackground.
 */
@Composable private fun QuickAccessCard(title: String, text: String, iconRes: Int, iconBackground: Color, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    ElevatedCard(modifier, shape = RoundedCornerShape(24.dp), colors = CardDefaults.elevatedCardColors(containerColor = Color.Transparent), elevation = CardDefaults.elevatedCardElevation(7.dp)) {
        Column(Modifier.fillMaxWidth().background(Brush.linearGradient(listOf(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.surfaceVariant)), RoundedCornerShape(24.dp)).border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.55f), RoundedCornerShape(24.dp)).clickable(onClick = onClick).padding(18.dp)) {
            Surface(Modifier.size(54.dp), shape = RoundedCornerShape(18.dp), color = iconBackground) { Box(Modifier, Alignment.Center) { Icon(painterResource(iconRes), null, Modifier.size(26.dp), tint = MaterialTheme.colorScheme.onSurface) } }
            Text(title, Modifier.padding(top = 14.dp), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold))
            Text(text, Modifier.padding(top = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall.copy(lineHeight = 18.sp))
        }
    }
}

/**
 * Renders the screen with two sample events and two sample allies and isLoading false, so the
 * footer shows the loaded-counts message rather than the loading one.
 */
@Preview(showBackground = true)
@Composable
fun InicioScreenPreview() {
    // Datos ficticios para la vista previa
    val listaEventos = listOf(
        Evento(1, "Taller de Cine", "Descripcion 1", null, "Octubre 2024"),
        Evento(2, "Muestra Juvenil", "Descripcion 2", null, "Noviembre 2024")
    )
    val listaAliados = listOf(
        Aliado(1, "MINEDUC", null),
        Aliado(2, "ALBA", null)
    )

    MaterialTheme {
        InicioScreen(
            listaEventos = listaEventos, // Pasas la lista de Eventos
            listaAliados = listaAliados, // Pasas la lista de Aliados
            isLoading = false
        )
    }
}
