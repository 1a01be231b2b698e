package com.elvatra.uxmal.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.elvatra.uxmal.R

/**
 * Holds the drawer's logout icon, logout label and preview composables. Each is created once and
 * reused on every call.
 */
internal object ComposableSingletonsAppDrawerKt {
    // Logout button icon.
    val logoutIconLambda: @Composable () -> Unit = {
        // A null content description means accessibility services announce nothing for
        // this icon.
        Icon(painterResource(R.drawable.ic_nav_logout), contentDescription = null)
    }

    // Logout button label.
    val logoutLabelLambda: @Composable () -> Unit = {
        // The label comes from R.string.cerrar_sesion, in bold with the labelLarge
        // style.
        Text(
            stringResource(R.string.cerrar_sesion),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }

    // Drawer preview with sample data and no-op callbacks.
    val drawerPreviewLambda: @Composable () -> Unit = {
        // The preview shows the drawer on Home with a sample name and email. Its
        // callbacks do nothing, so taps have no effect.
        AppDrawer(AppRoute.Home, "Festival Uxmal", "usuario@correo.example", onLogout = {}, onRouteSelected = {})
    }
}
