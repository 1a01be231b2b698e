/*
 * Wraps the tools screen in the default MaterialTheme so it picks up theme colours and typography.
 */
package com.elvatra.uxmal.ui.screens.tools

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
private fun ToolsScreenDefault() {
    MaterialTheme {
        ToolsScreen()
    }
}
