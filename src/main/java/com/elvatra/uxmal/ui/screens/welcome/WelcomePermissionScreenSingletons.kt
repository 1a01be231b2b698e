/*
 * Holds small pieces of the welcome permission screen: a centred mask icon, a bold privacy-policy
 * label for a row, and a light-theme preview. The icon and label read their colours from the
 * current MaterialTheme, so they follow whichever theme wraps them. The preview supplies the
 * default theme and passes empty callbacks.
 */
package com.elvatra.uxmal.ui.screens.welcome

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TheaterComedy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.data.local.AppThemeMode

@Composable
internal fun WelcomeIcon() {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Default.TheaterComedy,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.onPrimaryContainer,
        )
    }
}

@Composable
internal fun RowScope.WelcomePrivacyLink() {
    Text(
        text = "Ver políticas de privacidad",
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
    )
}

@Preview(showBackground = true, name = "Welcome — Light")
@Composable
private fun WelcomePermissionScreenDefault() {
    MaterialTheme {
        WelcomePermissionScreen(AppThemeMode.LIGHT, {}, {}, Modifier)
    }
}
