/*
 * Defines three fixed constants, LOGIN, REGISTER and FORGOT, with ordinals 0, 1 and 2.
 */
package com.elvatra.uxmal.ui.screens.auth

enum class AuthView {
    LOGIN, REGISTER, FORGOT
}
