/*
 * Holds reusable composable lambdas for slot content: empty placeholders, icons, button content
 * and the app title. Because they are `val`s of an `object`, each lambda is created once on first
 * access, so every caller gets the same instance. Theme values and string resources are read each
 * time a lambda composes, not when it is stored.
 */
package com.elvatra.uxmal.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvatra.uxmal.R

internal object ComposableSingletons {
  /**
   * Draws nothing, so a slot given this lambda renders no UI.
   */
  val emptyContent1: @Composable () -> Unit = {}

  val emptyContent2: @Composable () -> Unit = {}

  /**
   * The `Box` centres the 34dp icon, and the null description keeps accessibility services from
   * announcing it.
   */
  val exitIconBox: @Composable () -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
      Icon(
          imageVector = Icons.AutoMirrored.Filled.ExitToApp,
          contentDescription = null,
          modifier = Modifier.size(34.dp),
          tint = MaterialTheme.colorScheme.onPrimaryContainer,
      )
    }
  }

  /**
   * The `RowScope` receiver means this can only be invoked inside a row-scoped slot, such as a
   * button's content. It lays out an 18dp close icon, an 8dp gap, then the localized label.
   */
  val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.size(8.dp))
    Text(text = stringResource(id = R.string.cancelar))
  }

  val exitButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.salir), fontWeight = FontWeight.Bold)
  }

  /**
   * `copy` keeps the rest of the theme's `titleLarge` style and overrides only colour, weight and
   * 2sp letter spacing.
   */
  val titleText: @Composable () -> Unit = {
    Text(
        text = stringResource(id = R.string.uxmal),
        style =
            MaterialTheme.typography.titleLarge.copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp,
            ),
    )
  }

  /**
   * The auto-mirrored arrow flips in right-to-left layouts. Its description is a literal string,
   * unlike `notificationsIcon`, which uses a resource.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Volver",
        tint = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * Loads a drawable resource instead of a vector from the icon set, and adds 2dp of padding
   * around it.
   */
  val menuIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_menu),
        contentDescription = "Menu",
        modifier = Modifier.padding(2.dp),
        tint = MaterialTheme.colorScheme.primary,
    )
  }

  val notificationsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Notifications,
        contentDescription = stringResource(R.string.notificaciones),
        tint = MaterialTheme.colorScheme.primary,
    )
  }
}
