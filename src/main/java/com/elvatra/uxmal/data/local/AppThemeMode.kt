/*
 * Names the two theme modes, LIGHT and DARK; there is no third value.
 */
package com.elvatra.uxmal.data.local

enum class AppThemeMode {
    LIGHT,
    DARK
}
