/*
 * Lets the viewer pick an audience and enter the access password for the film. A tap on Ingresar
 * launches verifyMoviePassword on the screen's scope with the typed password and onUnlocked. It
 * also receives the isChecking, isError, selectedAudience and errorMessage states, and the screen
 * only draws from those states.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.data.model.MoviePasswordResponse
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import kotlinx.coroutines.launch

/**
 * Fixed audience choices, shown in list order. Each entry has the key stored in selectedAudience,
 * a short label and a description line.
 */
private val audienceOptions = listOf(
    MovieAudienceOption("age_4_9", "4 a 9", "Niñas y niños de 4 a 9 años."),
    MovieAudienceOption("age_10_12", "10 a 12", "Niñas y niños de 10 a 12 años."),
    MovieAudienceOption("age_13_17", "13 a 17", "Adolescentes de 13 a 17 años."),
    MovieAudienceOption("teachers", "Docentes", "Docentes y personal educativo."),
)

/**
 * Audience picker and password form; onBack is called straight from the back button.
 */
@Composable
fun PasswordLockScreen(
    audienceKey: String = "age_4_9",
    onUnlocked: (String, MoviePasswordResponse) -> Unit,
    onBack: () -> Unit
) {
    // Cancelled when the screen leaves the composition, along with any check still running.
    val scope = rememberCoroutineScope()
    // The audience key preselects its option.
    val selectedAudience = remember(audienceKey) { mutableStateOf(audienceKey) }
    // The password, checking flag and error states use plain remember, so they reset whenever the
    // screen leaves the composition.
    val password = remember { mutableStateOf("") }
    val isChecking = remember { mutableStateOf(false) }
    val isError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }

    UxmalScreen(title = "Película Uxmal", subtitle = "Elige tu público e ingresa la contraseña de acceso.") {
        UxmalPanel {
            Surface(
                modifier = Modifier.align(Alignment.CenterHorizontally).size(72.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                content = ComposableSingletonsPasswordLockScreenKt.lockIcon
            )
            // Tapping anywhere on a row selects its key. The RadioButton has no handler and only
            // mirrors the selection. A key not in the list, such as an unknown audienceKey, leaves
            // every button unselected.
            audienceOptions.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(selected = selectedAudience.value == option.key) { selectedAudience.value = option.key },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(selected = selectedAudience.value == option.key, onClick = null)
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Text(text = option.label, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
                        Text(text = option.description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            // isError draws the field in the error style; the message below appears only when
            // isError is true.
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = ComposableSingletonsPasswordLockScreenKt.passwordLabel,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                isError = isError.value,
                singleLine = true
            )
            if (isError.value) {
                Text(text = errorMessage.value, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            // The password goes in as text read at tap time, while selectedAudience goes in as
            // state. The button is disabled whenever isChecking is true.
            Button(
                onClick = {
                    scope.launch {
                        verifyMoviePassword(password.value, onUnlocked, isChecking, isError, selectedAudience, errorMessage)
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isChecking.value
            ) {
                Text(text = "Ingresar", fontWeight = FontWeight.Bold)
            }
            TextButton(
                onClick = onBack,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                content = ComposableSingletonsPasswordLockScreenKt.backButtonText
            )
        }
    }
}
