/*
 * Enumerates the app's screens, each with a Spanish display label and an icon resource, and
 * derives a navigation route string from each constant's name. drawerRoutes picks a subset of
 * these entries, in declaration order.
 */
package com.elvatra.uxmal.navigation

import androidx.annotation.DrawableRes
import com.elvatra.uxmal.R

enum class AppRoute(val label: String, @DrawableRes val iconRes: Int) {
    Home("Inicio", R.drawable.ic_nav_home),
    Events("Eventos", R.drawable.ic_nav_events),
    Allies("Aliados", R.drawable.ic_nav_allies),
    Workshops("Talleres", R.drawable.ic_nav_workshops),
    Calendar("Calendario Uxmal", R.drawable.ic_tropical_calendar),
    Movie("Película Uxmal", R.drawable.ic_nav_movie),
    Cinefilos("Cinéfilos Uxmal", R.drawable.ic_tropical_reel),
    Tickets("Mis Boletos", R.drawable.ic_nav_ticket),
    QrScanner("QR Scanner", R.drawable.ic_nav_qr),
    Favorites("Favoritos", R.drawable.ic_nav_favorite),
    Notifications("Notificaciones", R.drawable.ic_notification_status),
    Tools("Ajustes", R.drawable.ic_nav_tools),
    Profile("Mi Perfil", R.drawable.ic_nav_profile),
    Contact("Contacto", R.drawable.ic_nav_contact),
    Help("Ayuda", R.drawable.ic_nav_help);

    /**
     * Lowercases the constant name, so QrScanner gives "qrscanner"; renaming a constant therefore
     * changes its route.
     */
    val navRoute: String get() = name.lowercase()

    companion object {
        // Holds every entry except Notifications.
        val drawerRoutes = listOf(
            Home, Events, Allies, Workshops, Calendar, Movie, Cinefilos, Tickets, QrScanner, Favorites, Tools, Profile, Contact, Help
        )
    }
}
