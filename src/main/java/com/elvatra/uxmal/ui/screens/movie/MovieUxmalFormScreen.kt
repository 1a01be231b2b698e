/*
 * Shows a form where the user picks a department, then loads and fills in the movie form that the
 * server returns for that department and the given audience. Choosing a department changes
 * selectedDepartment. That key restarts the LaunchedEffect, which fetches the form, resets the
 * shared values map and sets the status text. MovieFormFieldInput draws each field by its type and
 * writes edits back into values. On submit, validateForm checks required fields first; only when
 * it passes are the state holders handed to submitMovieForm. isAgeRangeField is used in all three
 * places, so age-range fields stay fixed to audienceLabel.
 */
package com.elvatra.uxmal.ui.screens.movie

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.MovieDepartment
import com.elvatra.uxmal.data.model.MovieForm
import com.elvatra.uxmal.data.model.MovieFormField
import com.elvatra.uxmal.data.model.MovieFormSubmitResponse

import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The parent supplies the audience and the department list; this screen owns all form state. The
 * onSubmitted callback is passed on to submitMovieForm unchanged.
 */
@Composable
fun MovieUxmalFormScreen(
    audienceKey: String,
    audienceLabel: String,
    departments: List<MovieDepartment>,
    onSubmitted: (MovieFormSubmitResponse) -> Unit,
    modifier: Modifier = Modifier
) {
    val scroll = rememberScrollState()
    val scope = rememberCoroutineScope()
    // The raw MutableState object is kept alongside the delegated var because submitMovieForm
    // takes the holder itself and can change the department from outside this composable.
    val departmentState = remember { mutableStateOf("") }
    var selectedDepartment by departmentState
    var currentForm by remember { mutableStateOf<MovieForm?>(null) }
    // Maps each field name to its text value. It is a snapshot map, so writes from inputs
    // recompose the screen, and the same map is passed by reference to validation and submission.
    val values = remember { mutableStateMapOf<String, String>() }
    var status by remember { mutableStateOf("Selecciona un departamento para continuar.") }
    var isLoading by remember { mutableStateOf(false) }
    // Like departmentState, this holder is passed whole to submitMovieForm. That lets the submit
    // coroutine switch the button's spinner and enabled state.
    val submittingState = remember { mutableStateOf(false) }
    var isSubmitting by submittingState
    val errorState = remember { mutableStateOf("") }
    var error by errorState
    // Treats the theme as dark when the background colour's luminance is below 0.5. In that case
    // the tropical background image is drawn at 0.18 alpha instead of fully opaque.
    val isDarkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f

    // Keyed on the department slug, so each new selection cancels the running fetch and starts a
    // new one. A blank slug also runs this effect, which clears the form rather than fetching.
    LaunchedEffect(selectedDepartment) {
        if (selectedDepartment.isBlank()) {
            currentForm = null
            values.clear()
            status = "Selecciona un departamento para continuar."
            return@LaunchedEffect
        }

        // The error text is cleared here. The previous currentForm is not, so the old form stays
        // on screen while the new one loads, with its submit button disabled by isLoading.
        isLoading = true
        error = ""
        try {
            val response = RetrofitClient.apiService.getMovieForm(
                "form",
                audienceKey,
                selectedDepartment
            )
            val body = response.body()
            // Any of three cases counts as failure: a non-2xx response, a missing body, or a body
            // whose ok flag is false. A server-supplied error message is shown when the body
            // exists; otherwise the generic text is used.
            if (!response.isSuccessful || body == null || !body.ok) {
                currentForm = null
                status = body?.error ?: "No se pudo cargar el formulario."
                return@LaunchedEffect
            }

            // Either payload or form may be null; both cases end up as a null form. The values map
            // is still cleared, so nothing from the previous department survives.
            val form = body.payload?.form
            currentForm = form
            values.clear()
            // Age-range fields are prefilled with the audience label; all others start empty.
            form?.fields?.forEach { field ->
                values[field.name] = if (isAgeRangeField(field)) audienceLabel else ""
            }
            // The status text tells the user whether the department simply has no active form or
            // the form is ready.
            status = if (form == null) {
                "No hay formulario activo para este departamento."
            } else {
                "Formulario listo para $audienceLabel"
            }
        } catch (e: CancellationException) {
            // A newer department cancelled this request; the new one owns the form and status.
            throw e
        } catch (_: Exception) {
            currentForm = null
            status = "No se pudo conectar con el servidor."
        } finally {
            // Runs on every exit, including the early returns inside try, so the spinner and the
            // button's disabled state are always released.
            isLoading = false
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .paint(
                painter = painterResource(R.drawable.site_bg_tropical),
                contentScale = ContentScale.Crop,
                alpha = if (isDarkTheme) 0.18f else 1f
            )
            .verticalScroll(scroll)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(26.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
        ) {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Text(
                    text = "Formulario Película Uxmal",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineSmall.copy(
                        fontWeight = FontWeight.ExtraBold
                    )
                )
                Text(
                    text = "Rango de edad registrado: $audienceLabel",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The dropdown works with department names while state stores slugs. The slug is
                // mapped to a name for display, and the picked name is mapped back to the first
                // department with that name. An unmatched name yields a blank slug, which resets
                // the form.
                SelectBox(
                    label = "Departamento",
                    selectedText = departments.firstOrNull { it.slug == selectedDepartment }?.name ?: "",
                    placeholder = "Selecciona un departamento...",
                    options = departments.map { it.name },
                    onSelected = { name ->
                        selectedDepartment = departments.firstOrNull { it.name == name }?.slug.orEmpty()
                    }
                )
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.65f)
                ) {
                    Text(
                        text = status,
                        modifier = Modifier.padding(14.dp),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        style = MaterialTheme.typography.bodySmall.copy(lineHeight = 18.sp)
                    )
                }
            }
        }

        // The loading block sits between the department card and any form card still on screen.
        if (isLoading) {
            LoadingBlock("Cargando formulario...")
        }

        currentForm?.let { form ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(26.dp),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 6.dp)
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    Text(
                        text = form.title.ifBlank { "Formulario de acceso" },
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold)
                    )
                    Text(
                        text = form.description.ifBlank { "Completa los datos para continuar." },
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // Fields are drawn in server order. A field whose key is missing from values
                    // is shown as empty.
                    form.fields.forEach { field ->
                        MovieFormFieldInput(
                            field = field,
                            value = values[field.name].orEmpty(),
                            audienceLabel = audienceLabel,
                            onValueChange = { value -> values[field.name] = value }
                        )
                    }

                    if (error.isNotBlank()) {
                        Text(
                            text = error,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    // Validation runs synchronously in the click handler. A failure only sets
                    // error and returns, so no request is made. Submission itself runs in the
                    // screen's coroutine scope so it can suspend.
                    Button(
                        onClick = {
                            val validationError = validateForm(form, values)
                            if (validationError != null) {
                                error = validationError
                                return@Button
                            }
                            scope.launch {
                                submitMovieForm(
                                    form = form,
                                    audienceKey = audienceKey,
                                    onSubmitted = onSubmitted,
                                    isSubmitting = submittingState,
                                    errorMessage = errorState,
                                    values = values,
                                    selectedDepartment = departmentState
                                )
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(56.dp),
                        enabled = !isSubmitting && !isLoading,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                    ) {
                        // The spinner replaces the label for as long as submittingState is true.
                        if (isSubmitting) {
                            CircularProgressIndicator(
                                color = MaterialTheme.colorScheme.onPrimary,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Text(text = form.submitText.ifBlank { "Enviar" }.uppercase(), fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Only the open or closed state is kept here. The selected value belongs to the caller, and
 * onSelected receives the option's display text, not its index.
 */
@Composable
private fun SelectBox(
    label: String,
    selectedText: String,
    placeholder: String,
    options: List<String>,
    onSelected: (String) -> Unit
) {
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(modifier = Modifier.height(6.dp))
        OutlinedButton(
            onClick = { expanded = true },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp)
        ) {
            // The placeholder is shown in the muted variant colour only when nothing is selected.
            Text(
                text = selectedText.ifBlank { placeholder },
                modifier = Modifier.fillMaxWidth(),
                color = if (selectedText.isBlank()) {
                    MaterialTheme.colorScheme.onSurfaceVariant
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                textAlign = TextAlign.Start
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
        ) {
            // Picking an option reports it and closes the menu; dismissing the menu without
            // picking changes nothing.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    onClick = {
                        onSelected(option)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Chooses the widget from the field type, compared in lower case so types like "Select" or
 * "CHECKBOX" still match. Any type other than select or checkbox falls through to a text field.
 */
@Composable
private fun MovieFormFieldInput(
    field: MovieFormField,
    value: String,
    audienceLabel: String,
    onValueChange: (String) -> Unit
) {
    // Required fields get " *" appended. Such a label is never blank, so the name fallbacks
    // further down only apply to optional fields.
    val label = if (field.isRequired) "${field.label} *" else field.label
    val type = field.type.lowercase(Locale.ROOT)

    if (type == "select") {
        // A select field stores the chosen option text itself as its value.
        SelectBox(
            label = label,
            selectedText = value,
            placeholder = "Selecciona...",
            options = field.optionItems,
            onSelected = onValueChange
        )
        return
    }

    if (type == "checkbox") {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checkbox values are encoded as "1" or "0". The initial "" counts as unchecked, and
            // validateForm accepts only "1" for a required checkbox.
            Checkbox(
                checked = value == "1",
                onCheckedChange = { checked -> onValueChange(if (checked) "1" else "0") }
            )
            Text(
                text = label.ifBlank { "Confirmar" },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        return
    }

    // Age-range fields always show the audience label and cannot be edited.
    val displayValue = if (isAgeRangeField(field)) audienceLabel else value
    // For age-range fields, takeUnless gives null and the elvis swaps in a no-op handler. Together
    // with enabled = false, this means typing can never change the stored value.
    OutlinedTextField(
        value = displayValue,
        onValueChange = onValueChange.takeUnless { isAgeRangeField(field) } ?: {},
        modifier = Modifier.fillMaxWidth(),
        enabled = !isAgeRangeField(field),
        label = { Text(label.ifBlank { field.name }) },
        keyboardOptions = when (type) {
            "number" -> KeyboardOptions(keyboardType = KeyboardType.Number)
            "email" -> KeyboardOptions(keyboardType = KeyboardType.Email)
            "tel" -> KeyboardOptions(keyboardType = KeyboardType.Phone)
            else -> KeyboardOptions(keyboardType = KeyboardType.Text)
        },
        singleLine = false,
        maxLines = if (type == "textarea") 7 else 1,
        minLines = if (type == "textarea") 4 else 1,
        shape = RoundedCornerShape(14.dp)
    )
}

/**
 * Shows a centred spinner with a caption; the screen uses it while a department's form is being
 * fetched.
 */
@Composable
private fun LoadingBlock(text: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            color = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

// Returns the first validation message for a missing required field, or null when the form is complete.
internal fun validateForm(form: MovieForm, values: Map<String, String>): String? {
    // Fields are checked in form order, and only the first problem is reported. For example, a
    // blank required "nombre" followed by an unchecked required checkbox reports only the "nombre"
    // message.
    form.fields.forEach { field ->
        if (!field.isRequired) return@forEach
        val value = values[field.name].orEmpty()
        // A required checkbox passes only when its value is exactly "1". A value of "0", "" or a
        // missing key all fail.
        if (field.type.equals("checkbox", ignoreCase = true)) {
            if (value != "1") {
                return "Confirma el campo: ${field.label.ifBlank { field.name }}"
            }
        } else if (value.isBlank() && !isAgeRangeField(field)) {
            return "Completa el campo: ${field.label.ifBlank { field.name }}"
        }
    }
    return null
}

/**
 * Normalises the field name by trimming it, lower-casing it and turning underscores into hyphens.
 * For example, " Rango_De_Edad " becomes "rango-de-edad" and matches. "rango edad" with a space
 * does not match.
 */
internal fun isAgeRangeField(field: MovieFormField): Boolean {
    return field.name.trim().lowercase(Locale.ROOT).replace("_", "-") in setOf("rango-de-edad", "rango-edad")
}

@Preview(showBackground = true)
@Composable
private fun MovieUxmalFormScreenPreview() {
    MaterialTheme {
    }
}
