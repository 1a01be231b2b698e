/*
 * Builds the app's root UI. UxmalApp loads events and allies from the API into state lists, then
 * shows either the login screen or UxmalAppContent with that data. UxmalAppContent owns the
 * navigation controller, side drawer, top bar, pull-to-refresh and back handling. It renders every
 * top-level AppRoute through UxmalRouteContent and gives event, workshop, ally and ticket details
 * their own id-based destinations. Integer tokens connect the parts: bumping initialContentToken
 * reruns the initial load, screenRefreshToken rebuilds the shown screen, and movieResetToken is
 * handed to the Movie content. Each newly reached route is also reported once to the API for
 * access tracking.
 */
package com.elvatra.uxmal.ui

import android.os.Build
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.Aliado
import com.elvatra.uxmal.data.model.Evento
import com.elvatra.uxmal.data.session.AppSession
import com.elvatra.uxmal.navigation.AppDrawer
import com.elvatra.uxmal.navigation.AppRoute
import com.elvatra.uxmal.navigation.UxmalRouteContent
import com.elvatra.uxmal.ui.screens.allies.AllyDetailScreen
import com.elvatra.uxmal.ui.screens.auth.LoginScreen
import com.elvatra.uxmal.ui.screens.events.EventDetailScreen
import com.elvatra.uxmal.ui.screens.tickets.TicketViewerScreen
import com.elvatra.uxmal.ui.screens.workshops.WorkshopDetailScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Función principal: sesión, carga inicial y navegación.
 */
@Composable
fun UxmalApp(
    isDarkTheme: Boolean = false,
    onDarkThemeChange: (Boolean) -> Unit = {},
    isCompactMode: Boolean = false,
    onCompactModeChange: (Boolean) -> Unit = {},
    onExitApp: () -> Unit = {}
) {
    val context = LocalContext.current
    // The session is remembered for the life of this composition and built from the application
    // context, so it does not hold on to the activity.
    val session = remember { AppSession(context.applicationContext) }

    // These are snapshot state lists, so the content below recomposes as items are added. They are
    // passed down as plain List values, so only the load effect here changes them.
    val eventos = remember { mutableStateListOf<Evento>() }
    val aliados = remember { mutableStateListOf<Aliado>() }
    // Starts true so the first frames show the loading state before the effect has run.
    val isLoading = remember { mutableStateOf(true) }
    // Changing this token is the only thing that restarts the load effect below. UxmalAppContent
    // increments it through onRefreshInitialContent.
    var initialContentToken by remember { mutableStateOf(0) }

    // The effect is launched before the login check, so the load also runs while the login screen
    // is shown. When the token changes, for example from 0 to 1 on a pull-to-refresh on Home, the
    // running load is cancelled and started again from the top.
    LaunchedEffect(initialContentToken) {
        isLoading.value = true
        try {
            // Each list is cleared right before its own request. If getEventos throws, events stay
            // empty, getAliados is never called and the allies keep their previous contents.
            eventos.clear()
            val eventosResponse = RetrofitClient.apiService.getEventos()
            eventos.addAll(eventosResponse.items)

            aliados.clear()
            val aliadosResponse = RetrofitClient.apiService.getAliados()
            aliados.addAll(aliadosResponse.items)
        } catch (exception: Exception) {
            // Failures are only logged. Nothing is shown to the user, and the lists keep whatever
            // was added before the exception.
            Log.e("UxmalApp", "No se pudo cargar el contenido inicial", exception)
        } finally {
            // Runs on success and on failure, so the loading state always ends once the attempt
            // stops.
            isLoading.value = false
        }
    }

    // Without a logged-in user, only the login screen is composed, and the early return skips the
    // rest of the UI. onLoginSuccess does nothing here, so moving past this gate depends on what
    // currentUser reports on a later recomposition.
    if (!session.currentUser.isLoggedIn) {
        LoginScreen(
            session = session,
            onLoginSuccess = {}
        )
        return
    }

    // The refresh callback only bumps the token, which relaunches the load effect in UxmalApp.
    UxmalAppContent(
        eventos = eventos,
        aliados = aliados,
        isLoading = isLoading.value,
        session = session,
        isDarkTheme = isDarkTheme,
        onDarkThemeChange = onDarkThemeChange,
        isCompactMode = isCompactMode,
        onCompactModeChange = onCompactModeChange,
        onRefreshInitialContent = { initialContentToken++ },
        onExitApp = onExitApp
    )
}

/**
 * Versión sin ViewModel, usada también en el preview.
 */
@Composable
fun UxmalAppContent(
    eventos: List<Evento>,
    aliados: List<Aliado>,
    isLoading: Boolean,
    session: AppSession? = null,
    isDarkTheme: Boolean = false,
    onDarkThemeChange: (Boolean) -> Unit = {},
    isCompactMode: Boolean = false,
    onCompactModeChange: (Boolean) -> Unit = {},
    onRefreshInitialContent: () -> Unit = {},
    onExitApp: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Used only to read this package's version name for access tracking.
    val context = LocalContext.current
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val navController = rememberNavController()
    // The route is the destination's pattern, for example "event/{eventId}" and not "event/5". It
    // is blank until the NavHost has a back stack entry.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route.orEmpty()
    val coroutineScope = rememberCoroutineScope()
    // Last top-level route chosen or reached. It keeps its value while a detail screen is open, so
    // the drawer highlight and the pull-to-refresh rules follow the tab the detail was opened
    // from.
    var selectedRoute by remember { mutableStateOf(AppRoute.Home) }
    // Route seen on the previous route change, used to detect an arrival at Movie from somewhere
    // else.
    var previousRoute by remember { mutableStateOf(currentRoute) }
    // Passed to the Movie content. It is bumped on each arrival at Movie from another route and on
    // each pull-to-refresh while on Movie.
    var movieResetToken by remember { mutableStateOf(0) }
    // Used as a key in every destination, so bumping it throws away the shown screen's remembered
    // state and composes it again.
    var screenRefreshToken by remember { mutableStateOf(0) }
    var isRefreshing by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }
    // Last route sent to tracking. It stops a repeat send when the tracking effect restarts
    // without a route change.
    var lastTrackedRoute by remember { mutableStateOf("") }
    // Detail routes such as "ticket/{ticketId}" are not AppRoute values, so this is null there.
    // canGoBack is then false and the top bar hides its back arrow, leaving back to the detail
    // screen's own onBack.
    val currentAppRoute = AppRoute.values().firstOrNull { it.navRoute == currentRoute }
    // Example: Home then Events gives true, because Events is an AppRoute and Home sits below it.
    // Home itself and any detail route give false.
    val canGoBack = currentRoute != AppRoute.Home.navRoute &&
        currentAppRoute != null &&
        navController.previousBackStackEntry != null

    // Top-level navigation. selectedRoute is set at once instead of waiting for the route-change
    // effect.
    val navigateToRoute: (AppRoute) -> Unit = { route ->
        selectedRoute = route
        if (route == AppRoute.Home) {
            // Home is the start destination and popUpTo never removes it, so this unwinds the
            // stack back to Home.
            navController.popBackStack(AppRoute.Home.navRoute, inclusive = false)
        } else {
            // The stack holds at most Home plus one top-level route under it. Example: Home,
            // Events, then Movie leaves Home, Movie, because Events is popped. With saveState and
            // restoreState false, a tab opened again starts fresh. launchSingleTop keeps a
            // repeated tap from stacking a second copy.
            navController.navigate(route.navRoute) {
                launchSingleTop = true
                restoreState = false
                popUpTo(AppRoute.Home.navRoute) {
                    inclusive = false
                    saveState = false
                }
            }
        }
    }

    // Tools has no pull-to-refresh. The rule reads selectedRoute, so a detail screen opened from
    // Tools also has none.
    val canPullRefresh = selectedRoute != AppRoute.Tools
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            if (canPullRefresh) {
                // Every refresh rebuilds the current screen through screenRefreshToken. Home also
                // reloads events and allies, and Movie also bumps its reset token.
                isRefreshing = true
                screenRefreshToken++
                if (selectedRoute == AppRoute.Home) onRefreshInitialContent()
                if (selectedRoute == AppRoute.Movie) movieResetToken++
                coroutineScope.launch {
                    // The indicator is hidden after a fixed 650 ms, whether or not the reload on
                    // Home has finished.
                    delay(650)
                    isRefreshing = false
                }
            }
        }
    )

    // Example: previousRoute "events" and currentRoute "movie" bump the token. previousRoute
    // starts as the route seen on first composition, which can be blank, and the blank check keeps
    // that first transition from counting.
    LaunchedEffect(currentRoute) {
        if (currentRoute == AppRoute.Movie.navRoute &&
            previousRoute.isNotBlank() &&
            previousRoute != AppRoute.Movie.navRoute
        ) {
            movieResetToken++
        }
        previousRoute = currentRoute
        // Keeps selectedRoute in step when the route changes without navigateToRoute, such as a
        // back press. Detail routes match no AppRoute and leave it unchanged.
        AppRoute.values().firstOrNull { it.navRoute == currentRoute }?.let {
            selectedRoute = it
        }
    }

    // Restarts when the route or the user id changes. The guard below means a new user on the same
    // route sends nothing new.
    LaunchedEffect(currentRoute, session?.currentUser?.userId) {
        if (currentRoute.isBlank() || currentRoute == lastTrackedRoute) return@LaunchedEffect
        lastTrackedRoute = currentRoute

        val user = session?.currentUser
        // A missing package entry or a null version name gives an empty string instead of an
        // exception.
        val appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        }.getOrDefault("")

        // Tracking errors are caught and logged at debug level instead of propagating. Without a
        // session, the user fields are sent as 0 and empty strings. deviceModel joins manufacturer
        // and model with a space, and trim drops that space when either part is blank.
        runCatching {
            // screen keeps the text before the first "/" and strips braces. "event/{eventId}"
            // gives "event", and "home" has no "/" so it stays "home". A route starting with "/"
            // would give a blank prefix, so the whole route is used instead.
            RetrofitClient.apiService.trackAppAccess(
                screen = currentRoute.substringBefore("/").ifBlank { currentRoute }.replace("{", "").replace("}", ""),
                route = currentRoute,
                userId = user?.userId ?: 0,
                email = user?.email.orEmpty(),
                role = user?.role.orEmpty(),
                deviceModel = listOf(Build.MANUFACTURER, Build.MODEL).joinToString(" ").trim(),
                osVersion = Build.VERSION.RELEASE.orEmpty(),
                appVersion = appVersion
            )
        }.onFailure { error ->
            Log.d("UxmalAnalytics", "No se pudo registrar pantalla $currentRoute", error)
        }
    }

    // Back goes through three steps in order: close an open drawer first, then pop the stack if
    // there is anything under the current entry, and only at the root ask before exiting.
    val handleBackPress: () -> Unit = {
        when {
            drawerState.isOpen -> coroutineScope.launch { drawerState.close() }
            navController.previousBackStackEntry != null -> navController.popBackStack()
            else -> showExitDialog = true
        }
    }

    // Registered at this level so that system back follows handleBackPress instead of leaving the
    // app directly.
    BackHandler(onBack = handleBackPress)

    // The drawer content reads currentUser when it composes. Without a session, the name and email
    // are empty and logout does nothing. Picking a route navigates first and then closes the
    // drawer.
    ModalNavigationDrawer(
        drawerContent = {
            val user = session?.currentUser
            AppDrawer(
                selectedRoute = selectedRoute,
                userName = user?.name.orEmpty(),
                userEmail = user?.email.orEmpty(),
                onLogout = { session?.logout() },
                onRouteSelected = {
                    navigateToRoute(it)
                    coroutineScope.launch { drawerState.close() }
                }
            )
        },
        modifier = modifier,
        drawerState = drawerState
    ) {
        // The top bar's back arrow pops one entry directly, and its notifications icon uses
        // navigateToRoute, so Notifications is stacked over Home like the other top-level routes.
        Scaffold(
            topBar = {
                UxmalTopBar(
                    showBackButton = canGoBack,
                    onBackClick = { navController.popBackStack() },
                    onMenuClick = { coroutineScope.launch { drawerState.open() } },
                    onNotificationsClick = { navigateToRoute(AppRoute.Notifications) }
                )
            },
            containerColor = MaterialTheme.colorScheme.background
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .padding(innerPadding)
                    .then(if (canPullRefresh) Modifier.pullRefresh(pullRefreshState) else Modifier)
            ) {
            // The NavHost and the refresh indicator share this Box, so the indicator is drawn over
            // the top centre of the screen.
            NavHost(
                navController = navController,
                startDestination = AppRoute.Home.navRoute
            ) {
                // Every AppRoute gets a destination, and all of them render through
                // UxmalRouteContent with that route as selectedRoute.
                AppRoute.values().forEach { route ->
                    composable(route.navRoute) {
                        // The route is part of the key, so each destination keeps its own slot.
                        // Adding screenRefreshToken means a refresh recreates the screen.
                        key(route, screenRefreshToken) {
                            // Item selections push a detail destination with a plain navigate and
                            // no popUpTo. Example: Home, Events, then event 5 gives Home, Events,
                            // event/{eventId}, and back returns to Events.
                            UxmalRouteContent(
                                selectedRoute = route,
                                eventos = eventos,
                                aliados = aliados,
                                isLoading = isLoading,
                                session = session,
                                isDarkTheme = isDarkTheme,
                                onDarkThemeChange = onDarkThemeChange,
                                isCompactMode = isCompactMode,
                                onCompactModeChange = onCompactModeChange,
                                movieResetToken = movieResetToken,
                                onEventSelected = { evento -> navController.navigate("event/${evento.id}") },
                                onWorkshopSelected = { workshop -> navController.navigate("workshop/${workshop.id}") },
                                onAllySelected = { ally -> navController.navigate("ally/${ally.id}") },
                                onTicketSelected = { ticket -> navController.navigate("ticket/${ticket.id}") },
                                onOpenEvents = { navigateToRoute(AppRoute.Events) },
                                onOpenMovie = { navigateToRoute(AppRoute.Movie) },
                                onOpenAllies = { navigateToRoute(AppRoute.Allies) },
                                onOpenWorkshops = { navigateToRoute(AppRoute.Workshops) },
                                onOpenCinefilos = { navigateToRoute(AppRoute.Cinefilos) },
                                onOpenContact = { navigateToRoute(AppRoute.Contact) },
                            onOpenTickets = { navigateToRoute(AppRoute.Tickets) },
                            onOpenHelp = { navigateToRoute(AppRoute.Help) },
                                onOpenCalendar = { navigateToRoute(AppRoute.Calendar) },
                                onOpenQrScanner = { navigateToRoute(AppRoute.QrScanner) }
                            )
                        }
                    }
                }

                // Detail destinations are keyed only by screenRefreshToken, so a pull-to-refresh
                // on them rebuilds the detail screen too.
                composable(
                    route = "event/{eventId}",
                    arguments = listOf(navArgument("eventId") { type = NavType.IntType })
                ) { backStackEntry ->
                    key(screenRefreshToken) {
                        // The id is declared as IntType. If the arguments bundle is missing, 0 is
                        // used instead.
                        val eventId = backStackEntry.arguments?.getInt("eventId") ?: 0
                        EventDetailScreen(
                            eventId = eventId,
                            onBack = { navController.popBackStack() },
                            session = session
                        )
                    }
                }

                // Same id handling as the event detail, with the workshop id read from
                // "workshopId".
                composable(
                    route = "workshop/{workshopId}",
                    arguments = listOf(navArgument("workshopId") { type = NavType.IntType })
                ) { backStackEntry ->
                    key(screenRefreshToken) {
                        val workshopId = backStackEntry.arguments?.getInt("workshopId") ?: 0
                        WorkshopDetailScreen(
                            workshopId = workshopId,
                            onBack = { navController.popBackStack() },
                            session = session
                        )
                    }
                }

                // Unlike the other detail screens, the ally detail receives no session.
                composable(
                    route = "ally/{allyId}",
                    arguments = listOf(navArgument("allyId") { type = NavType.IntType })
                ) { backStackEntry ->
                    key(screenRefreshToken) {
                        val allyId = backStackEntry.arguments?.getInt("allyId") ?: 0
                        AllyDetailScreen(
                            allyId = allyId,
                            onBack = { navController.popBackStack() }
                        )
                    }
                }

                // Opened from the ticket list through onTicketSelected, with the ticket id read as
                // an Int like the other details.
                composable(
                    route = "ticket/{ticketId}",
                    arguments = listOf(navArgument("ticketId") { type = NavType.IntType })
                ) { backStackEntry ->
                    key(screenRefreshToken) {
                        val ticketId = backStackEntry.arguments?.getInt("ticketId") ?: 0
                        TicketViewerScreen(
                            ticketId = ticketId,
                            onBack = { navController.popBackStack() },
                            session = session
                        )
                    }
                }
            }

            // Shown only where pull-to-refresh is attached, so Tools has neither the gesture nor
            // the indicator.
            if (canPullRefresh) {
                PullRefreshIndicator(
                    refreshing = isRefreshing,
                    state = pullRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    backgroundColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.primary
                )
            }
            }
        }
    }

    // Reached only from handleBackPress when nothing is left to pop. Exiting hides the dialog
    // first and then calls onExitApp.
    if (showExitDialog) {
        ExitAppDialog(
            onDismiss = { showExitDialog = false },
            onExit = {
                showExitDialog = false
                onExitApp()
            }
        )
    }
}

/**
 * Confirmación propia para salir de la app.
 */
@Composable
private fun ExitAppDialog(
    onDismiss: () -> Unit,
    onExit: () -> Unit
) {
    // The confirm and dismiss slots are left empty. Both buttons live inside the text slot, so the
    // content controls their layout. Tapping outside the dialog or pressing back calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = MaterialTheme.colorScheme.surface,
        shape = RoundedCornerShape(28.dp),
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Round 74 dp badge with a primary border holding a 36 dp exit icon. The icon has
                // no content description because the title below states the action.
                Surface(
                    modifier = Modifier.size(74.dp),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            imageVector = Icons.Default.ExitToApp,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(36.dp)
                        )
                    }
                }

                // The spacers set the vertical rhythm: 18 dp under the badge, 8 dp under the title
                // and 24 dp above the buttons.
                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = stringResource(R.string.salir_uxmal),
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.salir_app_pregunta),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(24.dp))

                // Both buttons use weight 1f, so they split the row equally, with 12 dp between
                // them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Cancel calls the same onDismiss as tapping outside the dialog.
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp),
                        shape = RoundedCornerShape(16.dp),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                    ) {
                        Text(
                            text = stringResource(R.string.cancelar),
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }

                    // The exit button uses the primary colours, which sets it apart from the
                    // outlined cancel button.
                    Button(
                        onClick = onExit,
                        modifier = Modifier
                            .weight(1f)
                            .height(52.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.primary,
                            contentColor = MaterialTheme.colorScheme.onPrimary
                        )
                    ) {
                        Text(
                            text = stringResource(R.string.salir),
                            fontWeight = FontWeight.ExtraBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        },
        confirmButton = {},
        dismissButton = {}
    )
}

/**
 * Top bar with the app name centred. The navigation slot holds an optional back arrow followed by
 * the menu button, and the actions slot holds notifications.
 */
@Composable
private fun UxmalTopBar(
    showBackButton: Boolean,
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    onNotificationsClick: () -> Unit
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = stringResource(R.string.app_name),
                fontWeight = FontWeight.ExtraBold,
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.primary
            )
        },
        navigationIcon = {
            Row {
                // The arrow only appears when canGoBack is true in UxmalAppContent, so Home and
                // the detail screens show just the menu button.
                if (showBackButton) {
                    IconButton(onClick = onBackClick) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.volver_atras),
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
                IconButton(onClick = onMenuClick) {
                    Icon(
                        imageVector = Icons.Default.Menu,
                        contentDescription = stringResource(R.string.abrir_menu),
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        },
        actions = {
            IconButton(onClick = onNotificationsClick) {
                // The bell is tinted primary, while the back and menu icons use onSurface.
                Icon(
                    imageVector = Icons.Default.Notifications,
                    contentDescription = stringResource(R.string.notificaciones),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.primary
        )
    )
}

/**
 * Preview with fixed sample events and allies and no session, so the drawer shows an empty name
 * and email and logout does nothing.
 */
@Preview(showBackground = true)
@Composable
private fun UxmalAppContentPreview() {
    val eventos = listOf(
        Evento(1, "Taller de cine", "Introduccion al lenguaje audiovisual", null, "Octubre 2026"),
        Evento(2, "Muestra juvenil", "Cine educativo para estudiantes", null, "Noviembre 2026")
    )
    val aliados = listOf(
        Aliado(1, "MINEDUC", null),
        Aliado(2, "Goethe Institut", null),
        Aliado(3, "USAC", null)
    )

    MaterialTheme {
        // isLoading is false so the preview shows content instead of the loading state.
        UxmalAppContent(eventos = eventos, aliados = aliados, isLoading = false)
    }
}
