package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

/**
 * Composable lambdas shared by [LoginScreen].
 */
object ComposableSingletonsLoginScreenKt {
  /**
   * The icon has no content description because the bold text beside it already names the action.
   * The auto-mirrored icon flips in right-to-left layouts.
   */
  internal val `lambda$1141014380`: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.Logout,
      contentDescription = null,
    )
    Text(
      text = "Cerrar sesion",
      modifier =
        Modifier.padding(
          start = 8.dp
        ),
      fontWeight = FontWeight.Bold,
    )
  }

  internal val `lambda$-481424203`: @Composable ColumnScope.() -> Unit = {
    UxmalInfoRow(
      title = "Seguridad Uxmal",
      body = "Tus datos estan protegidos y solo se usan para mejorar tu experiencia en el festival.",
      iconRes = R.drawable.ic_nav_profile,
    )
  }

  internal val `lambda$-2048771503`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Crear nueva cuenta",
      fontWeight = FontWeight.Bold,
    )
  }

  internal val `lambda$-2116042494`: @Composable RowScope.() -> Unit = {
    Text(
      text = "¿Olvidaste tu contraseña?",
      style = MaterialTheme.typography.bodySmall,
    )
  }

  internal val `lambda$1991169888`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Ya tengo cuenta, volver al login",
    )
  }

  internal val `lambda$2070067879`: @Composable () -> Unit = {
    Text(
      text = "Fecha de nacimiento",
    )
  }

  internal val `lambda$-1922012026`: @Composable () -> Unit = {
    Text(
      text = "Selecciona una fecha",
    )
  }

  /**
   * A null description makes screen readers skip this icon. The icon below is announced as "Abrir
   * calendario", so use that one where the icon stands alone.
   */
  internal val `lambda$-1619124635`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CalendarMonth,
      contentDescription = null,
    )
  }

  internal val `lambda$-1316237244`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CalendarMonth,
      contentDescription = "Abrir calendario",
    )
  }

  internal val `lambda$-1995251919`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Aceptar",
    )
  }

  internal val `lambda$511845555`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cancelar",
    )
  }

  /**
   * Same text as the label lambda above, but with its own 24dp side and 20dp top padding.
   */
  internal val `lambda$-1237415881`: @Composable () -> Unit = {
    Text(
      text = "Fecha de nacimiento",
      modifier =
        Modifier.padding(
          start = 24.dp,
          top = 20.dp,
          end = 24.dp,
        ),
    )
  }

  internal val `lambda$-230493192`: @Composable () -> Unit = {
    Text(
      text = "Selecciona el día, mes y año",
      modifier =
        Modifier.padding(
          horizontal = 24.dp,
          vertical = 12.dp,
        ),
    )
  }

  internal val `lambda$391083098`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cambiar correo o reenviar código",
    )
  }

  internal val `lambda$-1942737893`: @Composable RowScope.() -> Unit = {
    Text(
      text = "Volver al login",
    )
  }

  /**
   * This account icon is decorative. Tinting it with the theme primary color keeps it in step with
   * the active color scheme.
   */
  internal val `lambda$-370537325`: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.AccountCircle,
      contentDescription = null,
      modifier =
        Modifier.padding(
          14.dp
        ),
      tint = MaterialTheme.colorScheme.primary,
    )
  }

  /**
   * LoginScreen is called with no arguments, so every parameter it has needs a default value.
   */
  internal val `lambda$1693848905`: @Composable () -> Unit = {
    LoginScreen()
  }
}
