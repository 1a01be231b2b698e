/*
 * Keeps the signed-in user and the chosen movie audience and email in a private SharedPreferences
 * file, and mirrors each in Compose state so readers recompose on change. Values load once at
 * construction. After that, every change goes through a method that first writes the keys with
 * apply(), which queues the disk write, and then sets the state, since the setters are private.
 */
package com.elvatra.uxmal.data.session

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AppSession(context: Context) {

    private val prefs = context.getSharedPreferences("uxmal_session", Context.MODE_PRIVATE)

    /**
     * Runs loadUser() while the object is being built, so prefs must stay declared above this line
     * or it is still null here.
     */
    var currentUser by mutableStateOf(loadUser())
        private set

    /**
     * Falls back to "age_4_9" when the key was never stored.
     */
    var movieAudience by mutableStateOf(prefs.getString(KEY_MOVIE_AUDIENCE, "age_4_9") ?: "age_4_9")
        private set

    var movieEmail by mutableStateOf(prefs.getString(KEY_MOVIE_EMAIL, "") ?: "")
        private set

    fun saveLogin(user: UserSession) {
        prefs.edit()
            .putInt(KEY_USER_ID, user.userId)
            .putString(KEY_NAME, user.name)
            .putString(KEY_EMAIL, user.email)
            .putString(KEY_ROLE, user.role)
            .putBoolean(KEY_PREMIUM, user.isPremium)
            .apply()

        currentUser = user
    }

    fun logout() {
        prefs.edit()
            .remove(KEY_USER_ID)
            .remove(KEY_NAME)
            .remove(KEY_EMAIL)
            .remove(KEY_ROLE)
            .remove(KEY_PREMIUM)
            .apply()

        // Clears only the user keys, so the movie audience and email survive logout. The fresh
        // UserSession has userId 0, which makes isLoggedIn false.
        currentUser = UserSession()
    }

    /**
     * Leaving email out keeps the current movieEmail, so only the audience changes.
     */
    fun saveMovieAccess(audience: String, email: String = movieEmail) {
        prefs.edit()
            .putString(KEY_MOVIE_AUDIENCE, audience)
            .putString(KEY_MOVIE_EMAIL, email)
            .apply()

        movieAudience = audience
        movieEmail = email
    }

    /**
     * Missing keys yield userId 0, which UserSession treats as not logged in.
     */
    private fun loadUser(): UserSession {
        return UserSession(
            userId = prefs.getInt(KEY_USER_ID, 0),
            name = prefs.getString(KEY_NAME, "") ?: "",
            email = prefs.getString(KEY_EMAIL, "") ?: "",
            role = prefs.getString(KEY_ROLE, "") ?: "",
            isPremium = prefs.getBoolean(KEY_PREMIUM, false)
        )
    }


    private companion object {

        const val KEY_USER_ID     = "user_id"
        const val KEY_NAME        = "name"
        const val KEY_EMAIL       = "email"
        const val KEY_ROLE        = "role"
        const val KEY_PREMIUM     = "premium"
        const val KEY_MOVIE_AUDIENCE = "movie_audience"
        const val KEY_MOVIE_EMAIL = "movie_email"
    }
}
