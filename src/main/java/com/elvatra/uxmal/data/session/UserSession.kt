package com.elvatra.uxmal.data.session

/**
 * Modelo de usuario autenticado en sesión.
 *
 * @param userId    ID del usuario (0 = sin sesión).
 * @param name      Nombre para mostrar.
 * @param email     Correo electrónico.
 * @param role      Rol del usuario.
 * @param isPremium Plan premium activo.
 */
data class UserSession(
    val userId: Int      = 0,
    val name: String     = "",
    val email: String    = "",
    val role: String     = "",
    val isPremium: Boolean = false
) {
    /**
     * Any id of 0 or below counts as logged out; for example, userId -1 gives false.
     */
    val isLoggedIn: Boolean get() = userId > 0
}
