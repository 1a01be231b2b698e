/*
 * Holds fixed Compose slot contents (button labels, text-field label, placeholder and icons, date
 * picker title and headline, an info panel and a preview) as values built once, so the same lambda
 * instance is handed to a slot each time it is used. None takes parameters or holds state. Theme
 * colours and typography are read from MaterialTheme only when a lambda runs, so they follow the
 * theme in effect at the call site. The receiver type decides where each fits: RowScope lambdas
 * match slots such as Material3 button content, ColumnScope ones run inside a column, and plain
 * lambdas fit label, icon and title slots.
 */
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
   * The icon has no content description because the text beside it already names the action, and
   * the 8dp start padding keeps the label off the icon.
   */
  internal val logoutButtonContent: @Composable RowScope.() -> Unit = {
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

  /**
   * Because of its ColumnScope receiver, this can only be invoked inside a column-style scope.
   */
  internal val securityInfoPanel: @Composable ColumnScope.() -> Unit = {
    UxmalInfoRow(
      title = "Seguridad Uxmal",
      body = "Tus datos estan protegidos y solo se usan para mejorar tu experiencia en el festival.",
      iconRes = R.drawable.ic_nav_profile,
    )
  }

  internal val createAccountButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Crear nueva cuenta",
      fontWeight = FontWeight.Bold,
    )
  }

  /**
   * The bodySmall style is looked up each time this composes, so it follows whatever theme wraps
   * the caller.
   */
  internal val forgotPasswordButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "¿Olvidaste tu contraseña?",
      style = MaterialTheme.typography.bodySmall,
    )
  }

  internal val haveAccountButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Ya tengo cuenta, volver al login",
    )
  }

  internal val birthDateLabel: @Composable () -> Unit = {
    Text(
      text = "Fecha de nacimiento",
    )
  }

  internal val birthDatePlaceholder: @Composable () -> Unit = {
    Text(
      text = "Selecciona una fecha",
    )
  }

  /**
   * This shows the same image as openCalendarIcon but has no content description, so accessibility
   * services skip it as decoration.
   */
  internal val birthDateLeadingIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CalendarMonth,
      contentDescription = null,
    )
  }

  /**
   * Unlike birthDateLeadingIcon, this carries "Abrir calendario", so this icon is announced to
   * accessibility services.
   */
  internal val openCalendarIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.CalendarMonth,
      contentDescription = "Abrir calendario",
    )
  }

  internal val acceptButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Aceptar",
    )
  }

  internal val cancelButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cancelar",
    )
  }

  /**
   * Same text as [birthDateLabel], but with its own 24dp side and 20dp top padding.
   */
  internal val datePickerTitle: @Composable () -> Unit = {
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

  /**
   * Compared with datePickerTitle, this uses 12dp on top and bottom, where the title has only a
   * 20dp top gap.
   */
  internal val datePickerHeadline: @Composable () -> Unit = {
    Text(
      text = "Selecciona el día, mes y año",
      modifier =
        Modifier.padding(
          horizontal = 24.dp,
          vertical = 12.dp,
        ),
    )
  }

  internal val changeEmailButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cambiar correo o reenviar código",
    )
  }

  internal val backToLoginButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = "Volver al login",
    )
  }

  /**
   * The 14dp padding applies on every side, and the primary tint is read from the theme at
   * composition.
   */
  internal val accountIcon: @Composable () -> Unit = {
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
   * This calls LoginScreen with no arguments, which relies on every one of its parameters having a
   * default.
   */
  internal val loginScreenPreview: @Composable () -> Unit = {
    LoginScreen()
  }
}
