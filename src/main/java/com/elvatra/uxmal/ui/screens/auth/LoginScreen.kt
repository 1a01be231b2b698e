/*
 * Runs three forms in one screen, switched by the view state: sign-in, registration and password
 * recovery. Each form holds its fields as MutableState objects and hands them whole to a suspend
 * function launched on the screen's coroutine scope. That function receives the inputs plus the
 * message and loading states, and registered or step where the form has them. Each button is
 * disabled while loading is true, and AuthMessage shows whatever message holds. The recovery form
 * moves through the PasswordRecoveryStep values EMAIL, PASSWORD and DONE, held in step.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Sign-in, account creation and password recovery. A successful login saves the session, and
 * UxmalApp then shows the app instead of this screen.
 */
@Composable
fun LoginScreen(
    session: AppSession? = null,
    onLoginSuccess: () -> Unit = {},
) {
    // Held with remember rather than rememberSaveable, so recreating the activity returns the
    // screen to LOGIN.
    var view by remember { mutableStateOf(AuthView.LOGIN) }
    // The scope is cancelled when LoginScreen leaves the composition. Switching between views
    // keeps the same scope, since it belongs to the whole screen and not to one branch.
    val scope = rememberCoroutineScope()

    // The title follows the current view, and the eyebrow is drawn upper-cased above it by
    // UxmalScreen.
    UxmalScreen(
        title = when (view) {
            AuthView.LOGIN -> "Bienvenido"
            AuthView.REGISTER -> "Crear cuenta"
            AuthView.FORGOT -> "Recuperar contraseña"
        },
        eyebrow = "Festival Uxmal",
    ) {
        // Each view remembers its own fields, so they start empty whenever it is shown again.
        when (view) {
            AuthView.LOGIN -> {
                // These states belong to the LOGIN branch and are passed as objects, so
                // performLogin sees the current text and gets message and loading to update.
                val email = remember { mutableStateOf("") }
                val password = remember { mutableStateOf("") }
                val message = remember { mutableStateOf("") }
                val loading = remember { mutableStateOf(false) }
                UxmalPanel {
                    Surface(
                        modifier = Modifier.size(72.dp).align(Alignment.CenterHorizontally),
                        shape = CircleShape,
                        color = MaterialTheme.colorScheme.primaryContainer,
                        content = ComposableSingletonsLoginScreenKt.accountIcon,
                    )
                    AuthField("Correo electrónico", email, KeyboardType.Email)
                    AuthField("Contraseña", password, KeyboardType.Password)
                    // loading is set before the launch, so the button disables on the next
                    // recomposition and a second tap does not start another request. launch
                    // returns at once, and the request runs on the scope.
                    Button(
                        onClick = {
                            loading.value = true
                            scope.launch { performLogin(email, password, session, onLoginSuccess, message, loading) }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !loading.value,
                    ) {
                        Text("Iniciar sesión", fontWeight = FontWeight.Bold)
                    }
                    // Shows nothing while message is blank.
                    AuthMessage(message.value)
                    TextButton(
                        onClick = { view = AuthView.FORGOT },
                        content = ComposableSingletonsLoginScreenKt.forgotPasswordButtonText,
                    )
                    OutlinedButton(
                        onClick = { view = AuthView.REGISTER },
                        modifier = Modifier.fillMaxWidth(),
                        content = ComposableSingletonsLoginScreenKt.createAccountButtonText,
                    )
                    // The logout button shows only when a session was passed and its current user
                    // is logged in. The == true comparison treats a null session or user as logged
                    // out.
                    if (session?.currentUser?.isLoggedIn == true) {
                        OutlinedButton(
                            onClick = { session.logout() },
                            modifier = Modifier.fillMaxWidth(),
                            content = ComposableSingletonsLoginScreenKt.logoutButtonContent,
                        )
                    }
                }
                UxmalPanel(content = ComposableSingletonsLoginScreenKt.securityInfoPanel)
            }

            AuthView.REGISTER -> {
                // Registration keeps one state per field. All of them go to submitRegistration
                // together, along with message, registered and loading, which it receives as
                // objects it can update.
                val name = remember { mutableStateOf("") }
                val lastName = remember { mutableStateOf("") }
                val email = remember { mutableStateOf("") }
                val password = remember { mutableStateOf("") }
                val confirmPassword = remember { mutableStateOf("") }
                val department = remember { mutableStateOf("") }
                val gender = remember { mutableStateOf("") }
                val birthDate = remember { mutableStateOf("") }
                val ethnicity = remember { mutableStateOf("") }
                val positionTitle = remember { mutableStateOf("") }
                val establishmentCode = remember { mutableStateOf("") }
                val acceptPrivacy = remember { mutableStateOf(false) }
                val message = remember { mutableStateOf("") }
                // When this becomes true the form hides and the back button's label changes.
                val registered = remember { mutableStateOf(false) }
                val loading = remember { mutableStateOf(false) }
                // Only this composable reads and writes this flag, so it uses the by delegate. The
                // other states are passed to functions as objects.
                var showDatePicker by remember { mutableStateOf(false) }
                UxmalPanel {
                    // After a successful registration only its message and the way back remain.
                    if (!registered.value) {
                        AuthField("Nombre", name)
                        AuthField("Apellido", lastName)
                        AuthField("Correo electrónico", email, KeyboardType.Email)
                        AuthField("Departamento", department)
                        AuthField("Género", gender)
                        // Read-only: the date is set through the picker only, as yyyy-MM-dd.
                        OutlinedTextField(
                            value = birthDate.value,
                            onValueChange = {},
                            modifier = Modifier.fillMaxWidth(),
                            readOnly = true,
                            label = ComposableSingletonsLoginScreenKt.birthDateLabel,
                            placeholder = ComposableSingletonsLoginScreenKt.birthDatePlaceholder,
                            leadingIcon = ComposableSingletonsLoginScreenKt.birthDateLeadingIcon,
                            trailingIcon = {
                                IconButton(
                                    onClick = { showDatePicker = true },
                                    content = ComposableSingletonsLoginScreenKt.openCalendarIcon,
                                )
                            },
                            shape = RoundedCornerShape(14.dp),
                        )
                        AuthField("Etnia", ethnicity)
                        AuthField("Cargo", positionTitle)
                        AuthField("Código de establecimiento (opcional)", establishmentCode)
                        AuthField("Contraseña", password, KeyboardType.Password)
                        AuthField("Confirmar contraseña", confirmPassword, KeyboardType.Password)
                        // The whole row toggles acceptPrivacy and is announced as a single
                        // checkbox. The Checkbox has no handler of its own, so a tap on it is
                        // handled by the row.
                        Row(
                            modifier = Modifier.fillMaxWidth().toggleable(
                                value = acceptPrivacy.value,
                                role = Role.Checkbox,
                                onValueChange = { acceptPrivacy.value = it },
                            ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Checkbox(checked = acceptPrivacy.value, onCheckedChange = null)
                            Text("Acepto las políticas de privacidad")
                        }
                        // Same pattern as the login button: loading is set first, then the request
                        // runs on the screen scope.
                        Button(
                            onClick = {
                                loading.value = true
                                scope.launch {
                                    submitRegistration(
                                        name, lastName, email, password, confirmPassword, department, gender,
                                        birthDate, ethnicity, positionTitle, establishmentCode, acceptPrivacy,
                                        message, registered, loading,
                                    )
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !loading.value,
                        ) {
                            Text("Registrarme", fontWeight = FontWeight.Bold)
                        }
                    }
                    AuthMessage(message.value)
                    // Both labels lead back to LOGIN; only the text differs after a successful
                    // registration.
                    TextButton(
                        onClick = { view = AuthView.LOGIN },
                        content = if (registered.value) {
                            ComposableSingletonsLoginScreenKt.haveAccountButtonText
                        } else {
                            ComposableSingletonsLoginScreenKt.backToLoginButtonText
                        },
                    )
                }
                // The dialog is drawn outside the panel while showDatePicker is true.
                if (showDatePicker) {
                    // The state is created inside the if, so each opening starts with no date
                    // selected, not the one already in birthDate.
                    val pickerState = rememberDatePickerState()
                    // Confirming with no date selected only closes the dialog. Otherwise the
                    // millis are formatted, so 86400000 becomes 1970-01-02. Confirm, cancel and
                    // dismiss all clear showDatePicker.
                    DatePickerDialog(
                        onDismissRequest = { showDatePicker = false },
                        confirmButton = {
                            TextButton(
                                onClick = {
                                    // The picker gives midnight UTC of the chosen day, so it is formatted in UTC.
                                    pickerState.selectedDateMillis?.let { millis ->
                                        birthDate.value = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                            .apply { timeZone = TimeZone.getTimeZone("UTC") }
                                            .format(Date(millis))
                                    }
                                    showDatePicker = false
                                },
                                content = ComposableSingletonsLoginScreenKt.acceptButtonText,
                            )
                        },
                        dismissButton = {
                            TextButton(
                                onClick = { showDatePicker = false },
                                content = ComposableSingletonsLoginScreenKt.cancelButtonText,
                            )
                        },
                    ) {
                        DatePicker(
                            state = pickerState,
                            title = ComposableSingletonsLoginScreenKt.datePickerTitle,
                            headline = ComposableSingletonsLoginScreenKt.datePickerHeadline,
                        )
                    }
                }
            }

            AuthView.FORGOT -> {
                // step starts at EMAIL. sendPasswordRecoveryCode and resetPassword receive step as
                // an object, and in this screen only the change-email button sets it directly.
                val step = remember { mutableStateOf(PasswordRecoveryStep.EMAIL) }
                // email is shared by both steps, so resetPassword gets the address entered in the
                // EMAIL step.
                val email = remember { mutableStateOf("") }
                val code = remember { mutableStateOf("") }
                val newPassword = remember { mutableStateOf("") }
                val confirmPassword = remember { mutableStateOf("") }
                val message = remember { mutableStateOf("") }
                val loading = remember { mutableStateOf(false) }
                UxmalPanel {
                    when (step.value) {
                        PasswordRecoveryStep.EMAIL -> {
                            AuthField("Correo electrónico", email, KeyboardType.Email)
                            // Sends the entered email; the button stays disabled while loading is
                            // true.
                            Button(
                                onClick = {
                                    loading.value = true
                                    scope.launch { sendPasswordRecoveryCode(email, message, step, loading) }
                                },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !loading.value,
                            ) {
                                Text("Enviar código", fontWeight = FontWeight.Bold)
                            }
                        }

                        PasswordRecoveryStep.PASSWORD -> {
                            AuthField("Código", code)
                            AuthField("Nueva contraseña", newPassword, KeyboardType.Password)
                            AuthField("Confirmar contraseña", confirmPassword, KeyboardType.Password)
                            // resetPassword receives the email from the first step together with
                            // the code and both new passwords.
                            Button(
                                onClick = {
                                    loading.value = true
                                    scope.launch {
                                        resetPassword(email, code, newPassword, message, confirmPassword, step, loading)
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),
                                enabled = !loading.value,
                            ) {
                                Text("Cambiar contraseña", fontWeight = FontWeight.Bold)
                            }
                            // Goes back to EMAIL with the previous address still filled in, since
                            // email keeps its state across steps.
                            TextButton(
                                onClick = { step.value = PasswordRecoveryStep.EMAIL },
                                content = ComposableSingletonsLoginScreenKt.changeEmailButtonText,
                            )
                        }

                        // DONE shows only the message and the way back below.
                        PasswordRecoveryStep.DONE -> Unit
                    }
                    // The message shows under every step, so text set by the last request stays
                    // visible after the step changes.
                    AuthMessage(message.value)
                    // Leaving drops all recovery state, so the next visit starts again at EMAIL
                    // with empty fields.
                    TextButton(
                        onClick = { view = AuthView.LOGIN },
                        content = ComposableSingletonsLoginScreenKt.backToLoginButtonText,
                    )
                }
            }
        }
    }
}

/**
 * A single-line field bound to a string state. keyboardType sets the keyboard layout and also
 * decides whether the text is masked.
 */
@Composable
private fun AuthField(label: String, state: MutableState<String>, keyboardType: KeyboardType = KeyboardType.Text) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        // Password fields are masked.
        visualTransformation = if (keyboardType == KeyboardType.Password) {
            PasswordVisualTransformation()
        } else {
            VisualTransformation.None
        },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(14.dp),
    )
}

/**
 * Emits nothing for a blank message, so no empty row and no spacing are left in the panel.
 */
@Composable
private fun AuthMessage(message: String) {
    if (message.isNotBlank()) {
        Text(message, style = MaterialTheme.typography.bodySmall)
    }
}
