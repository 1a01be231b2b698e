/*
 * Draws the first-start screen as one scrolling, centred column: an icon in a circle, the festival
 * title, a two-button theme picker, a privacy notice with a link that opens the policy page, and
 * the finish button. The screen keeps no state of its own. The caller owns the theme mode, passes
 * it in as currentThemeMode, and must feed each onThemeSelected value back in, or the filled
 * button never moves. onFinished reports whatever mode is current at the moment of the tap, so the
 * mode picked last is the one handed back.
 */
package com.elvatra.uxmal.ui.screens.welcome

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.data.local.AppThemeMode

private const val PRIVACY_URL = "https://events-portal.example/public/politicas-privacidad.php"

/**
 * First-start welcome: the theme choice goes to onThemeSelected at once, so the theme behind it
 * changes; the finish button accepts the privacy policy and hands back the chosen mode.
 */
@Composable
fun WelcomePermissionScreen(
    currentThemeMode: AppThemeMode,
    onThemeSelected: (AppThemeMode) -> Unit,
    onFinished: (AppThemeMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read during composition rather than inside the click lambda, because LocalContext is a
    // composition local and can only be read while composing.
    val context = LocalContext.current
    Surface(modifier = modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // verticalScroll is applied before padding, so the 24 dp inset sits inside the scrolling
        // content and scrolls with it rather than staying fixed around it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primaryContainer) {
                Column(Modifier.padding(20.dp)) { WelcomeIcon() }
            }
            Text(
                text = "Festival Uxmal",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.ExtraBold),
            )
            Text(
                text = "Elige cómo quieres ver la app. Puedes cambiarlo después en Ajustes.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Both buttons get weight 1, so the two modes split the row width equally whatever
                // their label lengths. Tapping the mode that is already chosen calls
                // onThemeSelected again with the same value.
                listOf(AppThemeMode.LIGHT to "Claro", AppThemeMode.DARK to "Oscuro").forEach { (mode, label) ->
                    // The chosen mode is the filled button.
                    if (mode == currentThemeMode) {
                        Button(onClick = { onThemeSelected(mode) }, modifier = Modifier.weight(1f)) { Text(label) }
                    } else {
                        OutlinedButton(onClick = { onThemeSelected(mode) }, modifier = Modifier.weight(1f)) { Text(label) }
                    }
                }
            }
            Text(
                text = "Al continuar aceptas las políticas de privacidad del festival.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
            // startActivity throws when no activity can handle the VIEW intent; runCatching
            // swallows that, so the link then does nothing instead of crashing the screen.
            TextButton(onClick = {
                runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL))) }
            }) {
                WelcomePrivacyLink()
            }
            // Hands back the mode passed in on the latest recomposition, so it matches the button
            // currently shown as filled.
            Button(onClick = { onFinished(currentThemeMode) }, modifier = Modifier.fillMaxWidth()) {
                Text("Aceptar y continuar", fontWeight = FontWeight.Bold)
            }
        }
    }
}
