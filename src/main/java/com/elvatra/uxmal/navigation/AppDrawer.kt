/*
 * Builds the app's side navigation drawer in Compose. It has a header with the user's photo, name
 * and email, a scrollable list of the routes in AppRoute.drawerRoutes, and a logout entry pinned
 * at the bottom. AppDrawer keeps no state of its own: the caller passes the selected route and
 * gets clicks back through onRouteSelected and onLogout, so the highlight moves only when the
 * caller passes a new selectedRoute. AppDrawerHeader replaces blank user fields with placeholder
 * text and a bundled image. A private preview renders the drawer with sample data.
 */
package com.elvatra.uxmal.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.RemoteImage

/**
 * The user fields default to empty strings, which the header treats as blank and swaps for
 * placeholders. So a caller without a signed-in profile can omit them, but onRouteSelected must
 * always be supplied.
 */
@Composable
fun AppDrawer(
    selectedRoute: AppRoute,
    userName: String = "",
    userEmail: String = "",
    userPhotoUrl: String = "",
    onLogout: () -> Unit = {},
    onRouteSelected: (AppRoute) -> Unit,
    modifier: Modifier = Modifier
) {
    // widthIn sets only a 328dp upper bound, so the sheet may be narrower on small screens. The
    // rectangular shape and zero tonal elevation give a flat sheet in the plain surface color.
    ModalDrawerSheet(
        modifier = modifier
            .fillMaxHeight()
            .widthIn(max = 328.dp),
        drawerShape = RectangleShape,
        drawerContainerColor = MaterialTheme.colorScheme.surface,
        drawerTonalElevation = 0.dp
    ) {
        AppDrawerHeader(userName = userName, userEmail = userEmail, userPhotoUrl = userPhotoUrl)

        HorizontalDivider(color = Color.LightGray.copy(alpha = 0.3f))

        // weight(1f) gives this list all the height left after the header, dividers and logout
        // entry. That keeps logout at the bottom, and only this list scrolls when the routes don't
        // fit.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(top = 8.dp, bottom = 8.dp)
        ) {
            // The same equality check with selectedRoute drives three things: the selected flag,
            // the bold label weight and the primaryContainer colors. Exactly the entry equal to
            // the caller's route is highlighted. Clicking calls onRouteSelected even for the entry
            // that is already selected, so the caller decides whether that navigates again.
            AppRoute.drawerRoutes.forEach { drawerRoute ->
                NavigationDrawerItem(
                    label = {
                        Text(
                            text = drawerRoute.label.uppercase(),
                            style = MaterialTheme.typography.labelLarge.copy(
                                fontWeight = if (selectedRoute == drawerRoute) FontWeight.Bold else FontWeight.Medium
                            )
                        )
                    },
                    selected = selectedRoute == drawerRoute,
                    onClick = { onRouteSelected(drawerRoute) },
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 1.dp)
                        .height(52.dp),
                    icon = {
                        Icon(
                            painter = painterResource(drawerRoute.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp)
                        )
                    },
                    colors = NavigationDrawerItemDefaults.colors(
                        selectedContainerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.75f),
                        unselectedContainerColor = Color.Transparent,
                        selectedIconColor = MaterialTheme.colorScheme.onPrimaryContainer,
                        unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        selectedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                        unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                )
            }
        }

        HorizontalDivider(color = Color.LightGray.copy(alpha = 0.3f))

        // This entry is always unselected, so only its unselected colors apply, and those are set
        // to the primary color to set it apart from the routes. navigationBarsPadding keeps it
        // clear of the system navigation bar.
        NavigationDrawerItem(
            label = {
                Text(
                    text = "CERRAR SESIÓN",
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Medium)
                )
            },
            selected = false,
            onClick = onLogout,
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .navigationBarsPadding(),
            icon = {
                Icon(
                    painter = painterResource(R.drawable.ic_login_fingerprint_material),
                    contentDescription = null
                )
            },
            colors = NavigationDrawerItemDefaults.colors(
                unselectedIconColor = MaterialTheme.colorScheme.primary,
                unselectedTextColor = MaterialTheme.colorScheme.primary
            )
        )
    }
}

/**
 * Draws the tinted header block. Every text or image slot has a fallback, so an empty profile
 * still renders a complete header.
 */
@Composable
private fun AppDrawerHeader(userName: String, userEmail: String, userPhotoUrl: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.55f))
            .padding(start = 22.dp, top = 30.dp, end = 22.dp, bottom = 18.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Surface(
                modifier = Modifier.size(58.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.surface,
                shadowElevation = 2.dp
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // isBlank treats a whitespace-only URL like an empty one and shows the bundled
                    // image at 48dp, leaving a margin inside the 58dp circle. A real URL fills the
                    // circle and is cropped to it instead.
                    if (userPhotoUrl.isBlank()) {
                        Image(
                            painter = painterResource(R.mipmap.ic_uxmal_foreground),
                            contentDescription = "Uxmal",
                            modifier = Modifier.size(48.dp),
                            contentScale = ContentScale.Fit
                        )
                    } else {
                        RemoteImage(
                            url = userPhotoUrl,
                            contentDescription = userName.ifBlank { "Usuario" },
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // A blank name shows the festival title, and a blank email shows a sample address
            // below it in the dimmer onSurfaceVariant color.
            Text(
                text = userName.ifBlank { "Festival Uxmal" },
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
            Text(
                text = userEmail.ifBlank { "usuario@correo.example" },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * No photo URL is passed, so the preview shows the bundled-image branch of the header with Home
 * highlighted in the list.
 */
@Preview(name = "AppDrawer", showBackground = true)
@Composable
private fun AppDrawerPreview() {
    MaterialTheme {
        Row(Modifier.fillMaxSize()) {
            AppDrawer(
                selectedRoute = AppRoute.Home,
                userName = "Usuario Demo",
                userEmail = "demo@correo.example",
                onLogout = {},
                onRouteSelected = {}
            )
        }
    }
}
