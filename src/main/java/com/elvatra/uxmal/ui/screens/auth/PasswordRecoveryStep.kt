/*
 * Enumerates three password recovery stages, in order: EMAIL, PASSWORD, DONE.
 */
package com.elvatra.uxmal.ui.screens.auth

internal enum class PasswordRecoveryStep {
    EMAIL, PASSWORD, DONE
}
