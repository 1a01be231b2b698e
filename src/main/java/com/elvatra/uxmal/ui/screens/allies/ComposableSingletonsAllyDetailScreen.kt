package com.elvatra.uxmal.ui.screens.allies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * Same pattern as the list screen: one stored lambda per slot, and each getter returns that stored
 * instance.
 */
object ComposableSingletonsAllyDetailScreenKt {
    // Back arrow icon for the detail screen's top bar.
    private var `lambda$2131322150`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Volver",
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Panel content shown while the ally is loading.
    private var `lambda$276444509`: @Composable ColumnScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Indeterminate spinner. Unlike the list version, this row has no fill or padding, so
            // it takes only its content's width.
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = "Cargando aliado...",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    // Preview of the detail screen for ally 1 with a no-op back action.
    private var `lambda$-1830246855`: @Composable () -> Unit = {
        AllyDetailScreen(1, {})
    }

    /**
     * The pinned JVM name must stay equal to the Kotlin name. The preview always opens ally 1 and
     * ignores back presses.
     */
    @JvmName(name = "getLambda\$-1830246855\$app_release")
    fun `getLambda$-1830246855$app_release`(): @Composable () -> Unit {
        return `lambda$-1830246855`
    }

    @JvmName(name = "getLambda\$2131322150\$app_release")
    fun `getLambda$2131322150$app_release`(): @Composable () -> Unit {
        return `lambda$2131322150`
    }

    @JvmName(name = "getLambda\$276444509\$app_release")
    fun `getLambda$276444509$app_release`(): @Composable ColumnScope.() -> Unit {
        return `lambda$276444509`
    }
}
