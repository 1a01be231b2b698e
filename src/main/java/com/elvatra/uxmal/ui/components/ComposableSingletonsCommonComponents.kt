/*
 * Holds one prebuilt composable lambda that draws the "CONCLUIDO" badge label.
 */
package com.elvatra.uxmal.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsCommonComponentsKt {
    /**
     * Because it lives in an object, every caller reuses this same lambda instance rather than
     * creating a new one on each use. The text uses small label type and the error-container
     * content colour, with slight padding.
     */
    internal val finishedBadgeText: @Composable () -> Unit =
        @Composable {
            Text(
                text = "CONCLUIDO",
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.labelSmall,
            )
        }
}
