/*
 * Maps the selected route to the one screen drawn for it, and passes each screen only the data and
 * callbacks it takes. The caller owns all state: the route, the loaded lists, the session and the
 * theme and compact flags all arrive as parameters. Every user action goes back out through a
 * callback, so this function neither holds nor changes state.
 */
package com.elvatra.uxmal.navigation

import androidx.compose.runtime.Composable
import com.elvatra.uxmal.data.model.Aliado
import com.elvatra.uxmal.data.model.Evento
import com.elvatra.uxmal.data.model.TicketItem
import com.elvatra.uxmal.data.model.WorkshopItem
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.ui.screens.allies.AlliesScreen
import com.elvatra.uxmal.ui.screens.calendar.UxmalCalendarScreen
import com.elvatra.uxmal.ui.screens.cinefilos.CinefilosScreen
import com.elvatra.uxmal.ui.screens.contact.ContactScreen
import com.elvatra.uxmal.ui.screens.events.EventsScreen
import com.elvatra.uxmal.ui.screens.favorites.FavoritesScreen
import com.elvatra.uxmal.ui.screens.help.HelpScreen
import com.elvatra.uxmal.ui.screens.home.InicioScreen
import com.elvatra.uxmal.ui.screens.movie.MovieScreen
import com.elvatra.uxmal.ui.screens.notifications.NotificationsScreen
import com.elvatra.uxmal.ui.screens.profile.ProfileScreen
import com.elvatra.uxmal.ui.screens.qr.QrScannerScreen
import com.elvatra.uxmal.ui.screens.tickets.TicketsScreen
import com.elvatra.uxmal.ui.screens.tools.ToolsScreen
import com.elvatra.uxmal.ui.screens.workshops.WorkshopsScreen

/**
 * Every callback defaults to an empty lambda and session defaults to null. A caller that leaves
 * one out still compiles, but that screen's action does nothing.
 */
@Composable
fun UxmalRouteContent(
    selectedRoute: AppRoute,
    eventos: List<Evento>,
    aliados: List<Aliado>,
    isLoading: Boolean,
    session: AppSession? = null,
    isDarkTheme: Boolean = false,
    onDarkThemeChange: (Boolean) -> Unit = {},
    isCompactMode: Boolean = false,
    onCompactModeChange: (Boolean) -> Unit = {},
    movieResetToken: Int = 0,
    onEventSelected: (Evento) -> Unit = {},
    onWorkshopSelected: (WorkshopItem) -> Unit = {},
    onAllySelected: (Aliado) -> Unit = {},
    onTicketSelected: (TicketItem) -> Unit = {},
    onOpenEvents: () -> Unit = {},
    onOpenMovie: () -> Unit = {},
    onOpenAllies: () -> Unit = {},
    onOpenWorkshops: () -> Unit = {},
    onOpenCinefilos: () -> Unit = {},
    onOpenContact: () -> Unit = {},
    onOpenTickets: () -> Unit = {},
    onOpenHelp: () -> Unit = {},
    onOpenCalendar: () -> Unit = {},
    onOpenQrScanner: () -> Unit = {}
) {
    // A new AppRoute value needs its own branch here. Any data its screen needs must be added as a
    // parameter, since this function reads nothing else.
    when (selectedRoute) {
        // Only Home gets the loaded event and ally lists and the loading flag.
        AppRoute.Home -> InicioScreen(
            listaEventos = eventos,
            listaAliados = aliados,
            isLoading = isLoading,
            onOpenEvents = onOpenEvents,
            onOpenMovie = onOpenMovie,
            onOpenAllies = onOpenAllies,
            onOpenWorkshops = onOpenWorkshops,
            onOpenCinefilos = onOpenCinefilos
        )
        AppRoute.Events -> EventsScreen(onEventSelected = onEventSelected)
        AppRoute.Allies -> AlliesScreen(isCompactMode = isCompactMode, onAllySelected = onAllySelected)
        AppRoute.Workshops -> WorkshopsScreen(onWorkshopSelected = onWorkshopSelected)
        // The calendar shares its selection callbacks with the Events and Workshops screens, so a
        // pick from any of them is handled the same way.
        AppRoute.Calendar -> UxmalCalendarScreen(onEventSelected = onEventSelected, onWorkshopSelected = onWorkshopSelected)
        // movieResetToken reaches only this screen, as its resetToken.
        AppRoute.Movie -> MovieScreen(session = session, resetToken = movieResetToken)
        AppRoute.Cinefilos -> CinefilosScreen(session = session)
        AppRoute.Tickets -> TicketsScreen(session = session, onTicketSelected = onTicketSelected)
        AppRoute.QrScanner -> QrScannerScreen(onOpenTickets = onOpenTickets, onOpenHelp = onOpenHelp)
        AppRoute.Favorites -> FavoritesScreen(session = session)
        AppRoute.Notifications -> NotificationsScreen(session = session, isCompactMode = isCompactMode)
        // Toggling a setting here calls back to the caller, which passes the new isDarkTheme and
        // isCompactMode back in. isCompactMode also reaches Allies and Notifications.
        AppRoute.Tools -> ToolsScreen(
            isDarkTheme = isDarkTheme,
            onDarkThemeChange = onDarkThemeChange,
            isCompactMode = isCompactMode,
            onCompactModeChange = onCompactModeChange,
            onOpenCalendar = onOpenCalendar,
            onOpenQrScanner = onOpenQrScanner
        )
        AppRoute.Profile -> ProfileScreen(session = session)
        AppRoute.Contact -> ContactScreen()
        AppRoute.Help -> HelpScreen(onOpenContact = onOpenContact)
    }
}
