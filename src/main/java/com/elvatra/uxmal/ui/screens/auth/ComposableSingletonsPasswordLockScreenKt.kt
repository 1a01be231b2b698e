/*
 * Holds fixed Compose slot contents for the password lock screen: a lock header, the password
 * field label, a back-button label, and a preview. Each is created once and reused. Colours and
 * text style come from MaterialTheme when each lambda composes.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas shared by [PasswordLockScreen].
 */
object ComposableSingletonsPasswordLockScreenKt {
  internal val lockIcon: @Composable () -> Unit = {
    Box(
      contentAlignment = Alignment.Center,
    ) {
      // The icon is fixed at 40dp. Centring only has a visible effect when the slot gives the Box
      // a minimum size larger than that.
      Icon(
        imageVector = Icons.Default.Lock,
        contentDescription = null,
        modifier =
          Modifier.size(
            40.dp
          ),
        tint = MaterialTheme.colorScheme.onPrimaryContainer,
      )
    }
  }

  internal val passwordLabel: @Composable () -> Unit = {
    Text(
      text = "Contraseña",
    )
  }

  internal val backButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "REGRESAR",
      color = MaterialTheme.colorScheme.primary,
      style = MaterialTheme.typography.labelLarge,
    )
  }

  /**
   * The preview passes callbacks that do nothing. onUnlocked's two arguments are ignored.
   */
  internal val passwordLockScreenPreview: @Composable () -> Unit = {
    PasswordLockScreen(
      onUnlocked = { _, _ -> },
      onBack = { },
    )
  }
}
