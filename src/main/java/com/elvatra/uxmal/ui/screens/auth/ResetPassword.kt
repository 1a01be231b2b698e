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
    if (forgotNewPassword(newPasswordState) != confirmPasswordState.value) {
        setForgotMessage(messageState, "Las contraseñas no coinciden.")
        setForgotLoading(loadingState, false)
        return
    }
    runCatching {
        // Email and code are trimmed, but the new password is sent exactly as typed.
        RetrofitClient.apiService.resetPasswordFinal(
            email = forgotEmail(emailState).trim(),
            code = forgotCode(codeState).trim(),
            password = forgotNewPassword(newPasswordState)
        )
    }.onSuccess { response ->
        setForgotMessage(
            messageState,
            response.message.ifBlank { if (response.ok) "Contraseña actualizada correctamente." else "Error al cambiar la contraseña." }
        )
        // Password fields are cleared only on ok, so a rejected attempt keeps the input for a
        // retry.
        if (response.ok) {
            setForgotNewPassword(newPasswordState, "")
            setForgotConfirmPassword(confirmPasswordState, "")
            setForgotStep(stepState, PasswordRecoveryStep.DONE)
        }
    }.onFailure {
        setForgotMessage(messageState, "Error al cambiar la contraseña.")
    }

    // Runs after either outcome.
    setForgotLoading(loadingState, false)
}
