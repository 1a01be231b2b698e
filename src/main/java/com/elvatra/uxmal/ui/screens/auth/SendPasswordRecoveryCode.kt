/*
 * Asks the server to send a recovery code to the trimmed email, and an ok reply advances stepState
 * to PASSWORD.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient

internal suspend fun sendPasswordRecoveryCode(
    emailState: MutableState<String>,
    messageState: MutableState<String>,
    stepState: MutableState<PasswordRecoveryStep>,
    loadingState: MutableState<Boolean>
) {
    runCatching {
        RetrofitClient.apiService.forgotPassword(
            email = emailState.value.trim()
        )
    }.onSuccess { response ->
        messageState.value =
            response.message.ifBlank { if (response.ok) "Revisa tu correo e ingresa el código recibido." else "No se pudo enviar el código." }
        // A non-ok reply or an exception leaves stepState unchanged, so only the message reports
        // the outcome.
        if (response.ok) {
            stepState.value = PasswordRecoveryStep.PASSWORD
        }
    }.onFailure {
        messageState.value = "Error al conectar con el servidor."
    }

    loadingState.value = false
}
