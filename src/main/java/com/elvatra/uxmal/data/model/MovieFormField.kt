/*
 * Describes one form input, reading a required flag from loosely typed JSON and a choice list from
 * a comma-separated string.
 */
package com.elvatra.uxmal.data.model

import com.google.gson.JsonElement

data class MovieFormField(
    val name: String = "",
    val label: String = "",
    val type: String = "text",
    val options: String = "",
    val required: JsonElement? = null
) {
    // "required" may arrive as a boolean, a number or a string such as "1"/"true"/"yes".
    val isRequired: Boolean
        get() {
            // A missing or JSON-null value means not required.
            if (required == null || required.isJsonNull) return false
            return when {
                required.isJsonPrimitive && required.asJsonPrimitive.isBoolean -> required.asBoolean
                // Any nonzero number counts; asInt truncates, so 0.5 gives false.
                required.isJsonPrimitive && required.asJsonPrimitive.isNumber -> required.asInt != 0
                required.isJsonPrimitive && required.asJsonPrimitive.isString -> {
                    // Case and padding are ignored, so " Yes " counts; arrays and objects give
                    // false.
                    val value = required.asString.trim().lowercase()
                    value == "1" || value == "true" || value == "yes"
                }
                else -> false
            }
        }

    /**
     * "a, ,b" yields [a, b], and an empty options string gives an empty list.
     */
    val optionItems: List<String>
        get() = options
            .split(',')
            .map { it.trim() }
            .filter { it.isNotBlank() }
}
