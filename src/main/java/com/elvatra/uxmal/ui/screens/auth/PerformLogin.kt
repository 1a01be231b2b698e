/*
 * Sends the typed email and password to the login endpoint and maps the reply onto Compose state.
 * A successful reply stores a UserSession and calls onLoginSuccess, while a rejected reply or a
 * thrown error only sets the message. The loading flag is cleared last on every path.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.data.session.UserSession

internal suspend fun performLogin(
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    session: AppSession?,
    onLoginSuccess: () -> Unit,
    messageState: MutableState<String>,
    loadingState: MutableState<Boolean>
) {
    runCatching {
        RetrofitClient.apiService.login(
            email = emailState.value,
            password = passwordState.value
        )
    }.onSuccess { response ->
        if (response.success) {
            // A null session skips storing but still completes the login, and the stored email is
            // the typed one rather than a response field.
            session?.saveLogin(
                UserSession(
                    userId = response.userId,
                    name = response.name,
                    email = emailState.value,
                    role = response.role,
                    isPremium = response.isPremium
                )
            )
            messageState.value = response.message.ifBlank { "Login exitoso." }
            onLoginSuccess()
        } else {
            messageState.value = response.message.ifBlank { "Credenciales invalidas." }
        }
    }.onFailure {
        messageState.value = "Sin internet o servidor no disponible."
    }

    // runCatching absorbs a failed request, so this reset is reached after success, rejection or
    // error alike.
    loadingState.value = false
}
