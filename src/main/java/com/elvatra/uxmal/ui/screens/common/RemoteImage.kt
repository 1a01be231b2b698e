/*
 * Shows a remote image with Coil, falling back to a local icon when there is nothing to load. The
 * incoming path is first normalized by toPublicUrl. A blank result goes straight to the
 * placeholder. Anything else is requested with a crossfade, showing the loading box while pending
 * and the same placeholder on error. Both fallback boxes share a 120 dp height and the
 * primaryContainer background.
 */
package com.elvatra.uxmal.ui.screens.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.elvatra.uxmal.R

/**
 * Ends with a slash, so relative paths are appended to it only after their leading slashes are
 * stripped.
 */
private const val PUBLIC_BASE_URL = "https://events-portal.example/public/"

/**
 * Imagen remota con Coil usando la URL publica del sitio.
 * Muestra un fallback local si no hay URL o si la carga falla.
 */
@Composable
fun RemoteImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
) {
    val context = LocalContext.current
    // Keyed on url, so normalization reruns only when the url changes. A null url becomes empty
    // here and ends up in the placeholder.
    val normalizedUrl = remember(url) { url.orEmpty().toPublicUrl() }
    if (normalizedUrl.isBlank()) {
        RemoteImagePlaceholder(modifier = modifier, contentDescription = contentDescription)
        // Returning early means no Coil request is built for a missing image.
        return
    }

    // The loading and error slots use matchParentSize so they fill the image's own box instead of
    // sizing it.
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(context)
            .data(normalizedUrl)
            .crossfade(true)
            .build(),
        contentDescription = contentDescription,
        modifier = modifier,
        loading = {
            RemoteImageLoading(modifier = Modifier.matchParentSize())
        },
        error = {
            RemoteImagePlaceholder(modifier = Modifier.matchParentSize(), contentDescription = contentDescription)
        },
        contentScale = contentScale,
    )
}

@Composable
internal fun RemoteImageLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(120.dp)
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            strokeWidth = 2.dp,
        )
    }
}

@Composable
private fun RemoteImagePlaceholder(modifier: Modifier = Modifier, contentDescription: String?) {
    Box(
        modifier = modifier
            .height(120.dp)
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        // Tint Unspecified keeps the launcher foreground's original colors instead of tinting it
        // with the content color.
        Icon(
            painter = painterResource(id = R.mipmap.ic_launcher_uxmal_foreground),
            contentDescription = contentDescription,
            modifier = Modifier.size(56.dp),
            tint = Color.Unspecified,
        )
    }
}

/** Convierte rutas relativas y URLs de /assets/ en URLs del directorio publico. */
fun String.toPublicUrl(): String {
    // For example, " /img/a.png " is trimmed to "/img/a.png" and becomes the base plus
    // "img/a.png".
    val value = trim()
    // Whitespace-only input returns an empty string, which RemoteImage treats as having no image.
    if (value.isBlank()) return ""
    if (!value.startsWith("http://") && !value.startsWith("https://")) {
        // Any value without an http or https scheme counts as relative, and trimStart avoids a
        // double slash after the base.
        return "$PUBLIC_BASE_URL${value.trimStart('/')}"
    }
    // Absolute URLs under the site's /assets/ path are moved under /public/assets/ and forced to
    // https. Any other absolute URL is returned unchanged.
    return value
        .replace("https://events-portal.example/assets/", "https://events-portal.example/public/assets/")
        .replace("http://events-portal.example/assets/", "https://events-portal.example/public/assets/")
}
