/*
 * Chooses between two fixed Material 3 colour schemes. UxmalTheme wraps its content in
 * MaterialTheme with the dark scheme when darkTheme is true and the light one otherwise, and light
 * is the default. Any slot not set below keeps the default that lightColorScheme or
 * darkColorScheme gives it.
 */
package com.elvatra.uxmal.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Golden yellow of the festival, used for highlights such as the profile avatar. */
val UxmalYellow = Color(0xFFF9C22E)

// Warm tropical palette: deep teal primary, golden secondary, coral tertiary.
private val LightColors = lightColorScheme(
    primary = Color(0xFF00695C),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFB2EBE2),
    onPrimaryContainer = Color(0xFF00201C),
    secondary = Color(0xFF7A5900),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFFFE08A),
    onSecondaryContainer = Color(0xFF261A00),
    tertiary = Color(0xFFB43F2A),
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFFFDAD2),
    onTertiaryContainer = Color(0xFF3D0700),
    background = Color(0xFFFFFBF3),
    onBackground = Color(0xFF1C1B17),
    surface = Color(0xFFFFFBF3),
    onSurface = Color(0xFF1C1B17),
    surfaceVariant = Color(0xFFE6EFEA),
    onSurfaceVariant = Color(0xFF3F4946),
    outline = Color(0xFF8FA39C),
)

/**
 * The dark scheme reuses UxmalYellow as its secondary colour, so changing that constant also
 * recolours secondary elements in the dark theme.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF4FD8C4),
    onPrimary = Color(0xFF003731),
    primaryContainer = Color(0xFF005047),
    onPrimaryContainer = Color(0xFFB2F5EA),
    secondary = UxmalYellow,
    onSecondary = Color(0xFF3F2E00),
    secondaryContainer = Color(0xFF5B4300),
    onSecondaryContainer = Color(0xFFFFE08A),
    tertiary = Color(0xFFFF8A73),
    onTertiary = Color(0xFF5C1306),
    tertiaryContainer = Color(0xFF862A18),
    onTertiaryContainer = Color(0xFFFFDAD2),
    background = Color(0xFF0F1715),
    onBackground = Color(0xFFE0E6E3),
    surface = Color(0xFF16201D),
    onSurface = Color(0xFFE0E6E3),
    surfaceVariant = Color(0xFF27332F),
    onSurfaceVariant = Color(0xFFBEC9C4),
    outline = Color(0xFF5E6D68),
)

/**
 * Nothing here follows the system dark setting by itself; the caller decides darkTheme and passes
 * it in.
 */
@Composable
fun UxmalTheme(darkTheme: Boolean = false, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
