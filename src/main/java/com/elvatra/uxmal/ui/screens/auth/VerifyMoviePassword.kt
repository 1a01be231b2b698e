/*
 * Checks a candidate password for the selected audience against the server and reports the result
 * through the given states and callback. Success needs an HTTP success, a non-null body and its ok
 * flag. Any other outcome sets an error message and the error flag.
 */
package com.elvatra.uxmal.ui.screens.auth

import androidx.compose.runtime.MutableState
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.MoviePasswordResponse

internal suspend fun verifyMoviePassword(
    candidate: String,
    onPasswordCorrect: (audience: String, response: MoviePasswordResponse) -> Unit,
    isChecking: MutableState<Boolean>,
    isError: MutableState<Boolean>,
    selectedAudience: MutableState<String>,
    errorMessage: MutableState<String>,
) {
    // Clearing the error first hides any earlier failure while this check runs.
    isChecking.value = true
    isError.value = false
    try {
        val audience = selectedAudience.value
        val result = RetrofitClient.apiService.checkMoviePassword(
            action = "check_password",
            audience = audience,
            password = candidate,
        )
        val body = result.body()
        if (result.isSuccessful && body != null && body.ok) {
            onPasswordCorrect(selectedAudience.value, body)
        } else {
            // The server's error text wins when present, and the default message covers a null
            // body or error.
            errorMessage.value = body?.error ?: "Contraseña incorrecta. Inténtalo de nuevo."
            isError.value = true
        }
    } catch (e: Exception) {
        errorMessage.value = "No se pudo conectar con el servidor. Revisa tu internet."
        isError.value = true
    } finally {
        isChecking.value = false
    }
}
