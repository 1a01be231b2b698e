/*
 * Sends a filled movie form for the chosen audience and department, and reports progress through
 * the caller's Compose state.
 */
package com.elvatra.uxmal.ui.screens.movie

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.MovieForm
import com.elvatra.uxmal.data.model.MovieFormSubmitResponse
import com.google.gson.Gson
import com.google.gson.JsonObject

internal suspend fun submitMovieForm(
    form: MovieForm,
    audienceKey: String,
    onSubmitted: (MovieFormSubmitResponse) -> Unit,
    isSubmitting: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    values: SnapshotStateMap<String, String>,
    selectedDepartment: MutableState<String>
) {
    // The submitting flag is raised here and cleared in finally on every path.
    isSubmitting.value = true
    errorMessage.value = ""
    try {
        val data = JsonObject().apply {
            // A field with no entered value is sent as an empty string.
            form.fields.forEach { addProperty(it.name, values[it.name].orEmpty()) }
        }
        val response = RetrofitClient.apiService.submitMovieForm(
            action = "submit_form",
            audience = audienceKey,
            department = selectedDepartment.value,
            formId = form.id.toString(),
            dataJson = Gson().toJson(data)
        )
        val body = response.body()
        // Success needs both a 2xx status and ok == true in the body; otherwise the server's error
        // text is shown, or a fixed message if it has none.
        if (response.isSuccessful && body?.ok == true) onSubmitted(body) else errorMessage.value = body?.error ?: "No se pudo enviar el formulario."
    } catch (e: Exception) {
        // Any exception thrown here is reported as a connection failure.
        errorMessage.value = "No se pudo conectar con el servidor."
    } finally {
        isSubmitting.value = false
    }
}
