package com.elvatra.uxmal.ui.screens.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Lambdas composables sin estado reutilizadas por RemoteImage.
 */
internal object ComposableSingletonsRemoteImageKt {

    /** Indicador de carga que ocupa todo el espacio de la imagen. */
    internal val loadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        RemoteImageLoading(Modifier.matchParentSize())
    }
}
