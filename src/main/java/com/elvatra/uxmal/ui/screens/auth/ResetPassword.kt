/*
 * Finishes password recovery by first checking that the new password matches its confirmation,
 * then sending the trimmed email and code with that password. An ok reply clears both password
 * fields and moves the flow to DONE, and any other outcome only sets a message.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient

internal suspend fun resetPassword(
    emailState: MutableState<String>,
    codeState: MutableState<String>,
    newPasswordState: MutableState<String>,
    messageState: MutableState<String>,
    confirmPasswordState: MutableState<String>,
    stepState: MutableState<PasswordRecoveryStep>,
    loadingState: MutableState<Boolean>
) {
    // A confirmation that differs from the new password stops the reset before anything is sent.
    if (newPasswordState.value != confirmPasswordState.value) {
        messageState.value = "Las contraseñas no coinciden."
        loadingState.value = false
        // Returning early skips the final reset below, which is why loadingState is cleared just
        // above.
        return
    }
    runCatching {
        // Only email and code are trimmed, and the password is sent exactly as typed.
        RetrofitClient.apiService.resetPasswordFinal(
            email = emailState.value.trim(),
            code = codeState.value.trim(),
            password = newPasswordState.value
        )
    }.onSuccess { response ->
        messageState.value =
            response.message.ifBlank { if (response.ok) "Contraseña actualizada correctamente." else "Error al cambiar la contraseña." }
        if (response.ok) {
            newPasswordState.value = ""
            confirmPasswordState.value = ""
            stepState.value = PasswordRecoveryStep.DONE
        }
    }.onFailure {
        messageState.value = "Error al cambiar la contraseña."
    }

    loadingState.value = false
}
