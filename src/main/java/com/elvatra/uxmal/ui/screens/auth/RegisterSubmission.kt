/*
 * Sends the registration form held in Compose states to the API and writes the outcome back into
 * those states. Name, email, birth date and establishment code are trimmed before sending, while
 * passwords and choice fields go as they are. The caller gets a message, a registered flag, and
 * the loading flag turned off; loading is never set to true here.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient

internal suspend fun submitRegistration(
    nameState: MutableState<String>,
    lastNameState: MutableState<String>,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    confirmPasswordState: MutableState<String>,
    departmentState: MutableState<String>,
    genderState: MutableState<String>,
    birthDateState: MutableState<String>,
    ethnicityState: MutableState<String>,
    positionTitleState: MutableState<String>,
    establishmentCodeState: MutableState<String>,
    acceptPrivacyState: MutableState<Boolean>,
    messageState: MutableState<String>,
    registeredState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
) {
    // Any throwable from the request is caught here and handled in onFailure instead of
    // propagating.
    runCatching {
        // A blank establishment code is sent as null: for example, "  " trims to "" and becomes
        // null.
        RetrofitClient.apiService.register(
            name = nameState.value.trim(),
            lastName = lastNameState.value.trim(),
            email = emailState.value.trim(),
            department = departmentState.value,
            gender = genderState.value,
            birthDate = birthDateState.value.trim(),
            ethnicity = ethnicityState.value,
            positionTitle = positionTitleState.value,
            establishmentCode = establishmentCodeState.value.trim().ifBlank { null },
            password = passwordState.value,
            confirmPassword = confirmPasswordState.value,
            acceptPrivacy = if (acceptPrivacyState.value) "1" else "0",
        )
    }.onSuccess { response ->
        messageState.value = response.message.ifBlank {
            // Fallback text is used only when the server message is blank, and the ok flag picks
            // which text.
            if (response.ok) {
                "Registro completado. Revisa tu correo para confirmar tu email antes de iniciar sesion."
            } else {
                "No se pudo completar el registro."
            }
        }
        // Only a successful response sets the flag, and a failure leaves it unchanged.
        if (response.ok) {
            registeredState.value = true
        }
    }.onFailure {
        messageState.value = "Sin internet o servidor no disponible."
    }
    // Runs after either branch, so loading clears whether the call succeeded or failed.
    loadingState.value = false
}
