/*
 * Draws a full-screen splash: a faint tropical background, two pulsing circular glows behind a
 * floating, breathing round logo badge, and a centered stack of titles. One infinite transition
 * drives four looping values: badge scale, vertical drift, glow alpha and ring scale. Their
 * different durations keep them out of step, so the motion does not visibly repeat in sync. A
 * separate one-shot entrance value rises from 0.82 to 1 after the first composition. It fades in
 * every text and is multiplied into the badge scale, so the badge grows in while already pulsing.
 */
package com.elvatra.uxmal.ui.screens.splash

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvatra.uxmal.R

@Composable
fun AnimatedSplashScreen(modifier: Modifier = Modifier) {
    // Starts false so the first frame renders with entrance at 0.82; flipping it to true is what
    // animateFloatAsState turns into the 560 ms rise.
    var entered by remember { mutableStateOf(false) }
    // All four looping values below share this one transition; the label only names it for
    // animation tooling.
    val transition = rememberInfiniteTransition(label = "uxmalSplash")

    // Swings between 0.98 and 1.045 over 1050 ms each way, and Reverse eases it back rather than
    // jumping, so one full breath takes 2100 ms.
    val logoScale by transition.animateFloat(
        initialValue = 0.98f,
        targetValue = 1.045f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1050, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "logoPulse",
    )
    // Used later as a dp offset: the badge drifts from 5 dp above its slot to 7 dp below it, so
    // the drift leans slightly downward.
    val logoFloat by transition.animateFloat(
        initialValue = -5f,
        targetValue = 7f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1300, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "logoFloat",
    )
    // Opacity of the outer 330 dp glow, pulsing between 0.18 and 0.48 on its own 1250 ms cycle.
    val glowAlpha by transition.animateFloat(
        initialValue = 0.18f,
        targetValue = 0.48f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1250, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "glowAlpha",
    )
    // Scales the 252 dp ring to between about 232 dp (252 × 0.92) and 292 dp (252 × 1.16); scale
    // changes only drawing, so no sibling is pushed around.
    val ringScale by transition.animateFloat(
        initialValue = 0.92f,
        targetValue = 1.16f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1450, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "ringScale",
    )
    // Begins at 0.82 rather than 0, so texts start at 82% opacity and the badge at 82% size; with
    // logoScale at 0.98 the badge first draws at 0.82 × 0.98 ≈ 0.80, about 175 dp of its 218 dp.
    val entrance by animateFloatAsState(
        targetValue = if (entered) 1f else 0.82f,
        animationSpec = tween(durationMillis = 560, easing = FastOutSlowInEasing),
        label = "entrance",
    )

    // Keyed on Unit, so it runs once when the screen enters composition; the constant
    // recompositions from the looping animations do not restart it.
    LaunchedEffect(Unit) {
        entered = true
    }

    // The theme background colour is filled first and the drawable is painted over it, cropped to
    // fill at 16% opacity, so the colour still shows through.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .paint(
                painterResource(R.drawable.site_bg_tropical),
                contentScale = ContentScale.Crop,
                alpha = 0.16f,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // As the first child of the Box it is drawn at the back; all children are centered and
        // stacked in order.
        Box(
            modifier = Modifier
                .size(330.dp)
                .alpha(glowAlpha)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primaryContainer,
                            Color.Transparent,
                        ),
                    ),
                    shape = CircleShape,
                ),
        )

        // Fixed 22% opacity; its radial gradient runs from primary at the center to transparent at
        // the circle's edge, so only its size pulses.
        Box(
            modifier = Modifier
                .size(252.dp)
                .scale(ringScale)
                .alpha(0.22f)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primary,
                            Color.Transparent,
                        ),
                    ),
                    shape = CircleShape,
                ),
        )

        // Centered by the outer Box; the 28 dp side padding bounds how wide the texts can wrap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Fades with entrance but, unlike the badge, does not scale.
            Text(
                text = stringResource(R.string.portal_oficial),
                modifier = Modifier.alpha(entrance),
                color = MaterialTheme.colorScheme.secondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.sp,
                ),
            )
            Spacer(Modifier.height(14.dp))

            // Offset and scale come after size, so they move and grow only the drawing; the Column
            // keeps the badge's 218 dp slot and the spacers keep fixed gaps while it drifts. Scale
            // pivots on the center.
            Surface(
                modifier = Modifier
                    .size(218.dp)
                    .offset(y = logoFloat.dp)
                    .scale(entrance * logoScale),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.98f),
                tonalElevation = 0.dp,
                shadowElevation = 14.dp,
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary),
            ) {
                // The 22 dp padding leaves a 174 dp square for the logo inside the 218 dp circle,
                // and Fit keeps its aspect ratio within that square.
                Image(
                    painter = painterResource(R.drawable.img_logo_uxmal40cin),
                    contentDescription = stringResource(R.string.uxmal),
                    modifier = Modifier.padding(22.dp),
                    contentScale = ContentScale.Fit,
                )
            }

            Spacer(Modifier.height(34.dp))
            Text(
                text = stringResource(R.string.uxmal),
                modifier = Modifier.alpha(entrance),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontSize = 42.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.sp,
                ),
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(R.string.festival_desc),
                modifier = Modifier.alpha(entrance),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 0.sp,
                ),
            )
            Spacer(Modifier.height(8.dp))
            // Only this text fills the width and sets a 21 sp line height, so a slogan that wraps
            // stays centered across the padded width with even line spacing.
            Text(
                text = stringResource(R.string.festival_slogan),
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(entrance),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 21.sp,
                ),
            )
        }
    }
}

/**
 * Wrapped in MaterialTheme so the colorScheme and typography lookups resolve to the library
 * defaults outside the app's own theme.
 */
@Composable
@Preview(showBackground = true)
private fun AnimatedSplashScreenPreview() {
    MaterialTheme {
        AnimatedSplashScreen()
    }
}
