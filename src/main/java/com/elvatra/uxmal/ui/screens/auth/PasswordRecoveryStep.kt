package com.elvatra.uxmal.ui.screens.auth

/**
 * Three stages. Their ordinals follow this declared order.
 */
private enum class PasswordRecoveryStep {
    EMAIL, PASSWORD, DONE
}
