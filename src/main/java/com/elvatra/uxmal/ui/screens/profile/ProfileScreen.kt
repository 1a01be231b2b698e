/*
 * Shows the signed-in user's account: it takes the user from the session, fetches the full profile
 * from the backend whenever the user id changes, and renders a header plus exactly one of a
 * spinner, an error row, a no-session row or three detail sections. The fetched profile, loading
 * flag and error text are remembered state written only by the effect, and the content branch
 * reads them in a fixed priority order. Every shown field prefers the fetched profile, then the
 * session value, then placeholder text, so the screen still renders before or without a successful
 * fetch.
 */
package com.elvatra.uxmal.ui.screens.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.UserProfile
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.data.session.UserSession
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import com.elvatra.uxmal.ui.theme.UxmalYellow

@Composable
fun ProfileScreen(
    session: AppSession? = null,
    modifier: Modifier = Modifier,
) {
    // A missing session or current user becomes a default UserSession, so every later read is
    // non-null; ids below 1 are then treated as signed out.
    val currentUser = session?.currentUser ?: UserSession()
    var userProfile by remember { mutableStateOf<UserProfile?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }

    // Keyed on the user id, so the block reruns when the id changes and the earlier run is
    // cancelled; clearing profile and error first keeps the previous user's data from showing
    // during the new load.
    LaunchedEffect(currentUser.userId) {
        userProfile = null
        errorMessage = ""
        // No request is made for ids below 1; isLoading stays false and the error stays blank, so
        // the content falls through to the no-session panel.
        if (currentUser.userId < 1) return@LaunchedEffect

        isLoading = true
        // Exceptions thrown by the call end up in onFailure with a generic connectivity message,
        // while a response with ok false shows the server's error text or a default one.
        runCatching { RetrofitClient.apiService.getUserProfile(currentUser.userId) }
            .onSuccess { response ->
                if (response.ok) {
                    userProfile = response.item
                } else {
                    errorMessage = response.error ?: "No se pudo cargar el perfil."
                }
            }
            .onFailure {
                errorMessage = "Sin internet o servidor no disponible."
            }
        // Runs after either outcome, so the spinner always clears once the request finishes.
        isLoading = false
    }

    UxmalScreen(
        title = "Perfil de usuario",
        subtitle = "Informacion de tu cuenta, datos personales y acceso dentro del festival.",
        modifier = modifier,
    ) {
        ProfileHeader(currentUser, userProfile)

        // Branch order matters: loading hides everything else, an error for a valid user beats the
        // details, and the no-session panel only appears with no error. Details can render with a
        // null profile (for example ok true with no item), relying on the session fallbacks.
        if (isLoading) {
            UxmalPanel {
                CircularProgressIndicator()
            }
        } else if (errorMessage.isNotBlank()) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Perfil no disponible",
                    body = errorMessage,
                    iconRes = R.drawable.ic_nav_profile,
                )
            }
        } else if (currentUser.userId < 1) {
            UxmalPanel {
                UxmalInfoRow(
                    title = "Sin sesion guardada",
                    body = "Inicia sesion para ver tu informacion de usuario desde la base de datos.",
                    iconRes = R.drawable.ic_nav_profile,
                )
            }
        } else {
            ProfileDetails(userProfile, currentUser)
        }
    }
}

@Composable
private fun ProfileHeader(session: UserSession, profile: UserProfile?) {
    UxmalPanel {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.size(76.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_nav_profile),
                    contentDescription = null,
                    modifier = Modifier.padding(15.dp),
                    tint = UxmalYellow,
                )
            }

            // Weight gives the text column the row width left after the 76dp avatar and its
            // spacing.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = userDisplayName(profile, fallback = session),
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // takeIf turns a blank server email into null so the session email is used
                // instead.
                Text(
                    text = profile?.email?.takeIf { it.isNotBlank() } ?: session.email,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = profile?.role?.takeIf { it.isNotBlank() } ?: session.role,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

@Composable
private fun ProfileDetails(profile: UserProfile?, session: UserSession) {
    ProfileSection(title = "Datos personales") {
        // Each value falls back in steps: a blank profile name uses the session name, and if both
        // are blank the line shows "No definido". Fields without a session counterpart go straight
        // to the placeholder.
        DetailLine("Nombre", profile?.name.orEmpty().ifBlank { session.name }.ifBlank { "No definido" })
        DetailLine("Apellido", profile?.lastName.orEmpty().ifBlank { "No definido" })
        DetailLine("Correo", profile?.email.orEmpty().ifBlank { session.email }.ifBlank { "No definido" })
        DetailLine("Telefono", profile?.phone.orEmpty().ifBlank { "No definido" })
        DetailLine("Fecha de nacimiento", profile?.birthDate.orEmpty().ifBlank { "No definido" })
        DetailLine("Genero", profile?.gender.orEmpty().ifBlank { "No definido" })
        DetailLine("Etnia", profile?.ethnicity.orEmpty().ifBlank { "No definido" })
    }

    ProfileSection(title = "Datos institucionales") {
        DetailLine("Departamento", profile?.department.orEmpty().ifBlank { "No definido" })
        DetailLine("Cargo", profile?.positionTitle.orEmpty().ifBlank { "No definido" })
        DetailLine("Codigo de establecimiento", profile?.establishmentCode.orEmpty().ifBlank { "No definido" })
    }

    ProfileSection(title = "Cuenta") {
        // Uses the profile id when a profile is loaded, else the session id; an id of 0 or below
        // shows "No definido". With no profile and session id 7 this shows "7".
        DetailLine("Usuario ID", (profile?.id ?: session.userId).takeIf { it > 0 }?.toString() ?: "No definido")
        // Role falls back to "usuario" rather than the generic placeholder.
        DetailLine("Rol", profile?.role.orEmpty().ifBlank { session.role }.ifBlank { "usuario" })
        DetailLine("Registro", profile?.createdAt.orEmpty().ifBlank { "No definido" })
        // Premium shows as active when the server status is exactly "active" or the session flag
        // is set, so either source alone is enough.
        DetailLine("Premium", if (profile?.premiumStatus == "active" || session.isPremium) "Activo" else "No activo")
        DetailLine("Producto premium", profile?.premiumProductId.orEmpty().ifBlank { "No definido" })
        DetailLine("Fuente premium", profile?.premiumSource.orEmpty().ifBlank { "No definido" })
    }
}

@Composable
private fun ProfileSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    UxmalPanel {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.ExtraBold),
                color = MaterialTheme.colorScheme.onSurface,
            )
            content()
        }
    }
}

@Composable
private fun DetailLine(label: String, value: String) {
    // Label sits above the value in a translucent rounded card that spans the full section width.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.34f),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) {
        Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp)) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/**
 * Joins first and last name, dropping blank parts so no stray space appears. Name "A" with blank
 * last name gives "A"; a blank profile name with session name "B" and last name "C" gives "B C";
 * all blank gives "Usuario Uxmal".
 */
private fun userDisplayName(profile: UserProfile?, fallback: UserSession): String {
    val firstName = profile?.name.orEmpty().ifBlank { fallback.name }
    val lastName = profile?.lastName.orEmpty()
    return listOf(firstName, lastName)
        .filter { it.isNotBlank() }
        .joinToString(" ")
        .ifBlank { "Usuario Uxmal" }
}

/**
 * The preview passes no session, so the screen runs with a default UserSession instead of a real
 * account.
 */
@Preview(showBackground = true, backgroundColor = 0xFF101114)
@Composable
private fun ProfileScreenPreview() {
    MaterialTheme {
        ProfileScreen()
    }
}
