/*
 * Shows a month calendar of festival activities, loading events and workshops once from the API
 * and merging them into one CalendarAgendaItem list sorted by AgendaDateComparator.
 * UxmalCalendarScreen holds all state: the selected day, the shown month, the type filter, the
 * loaded items, and the loading and error flags. The child composables only read values and report
 * taps through callbacks. Date strings are turned into Date values by parseAgendaDate, which tries
 * several patterns, and the grid comes from buildMonthCells. Tapping a card rebuilds an Evento or
 * WorkshopItem from the agenda item's fields and passes it to the matching callback.
 */
package com.elvatra.uxmal.ui.screens.calendar

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.data.api.RetrofitClient
import com.elvatra.uxmal.data.model.Evento
import com.elvatra.uxmal.data.model.WorkshopItem
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Composable
fun UxmalCalendarScreen(
    onEventSelected: (Evento) -> Unit = {},
    onWorkshopSelected: (WorkshopItem) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Stored as millis of today's local midnight, so the day picked at start and the days picked
    // later from grid cells have the same time of day.
    var selectedDateMillis by remember { mutableLongStateOf(Date().normalizeDate().time) }
    var filter by remember { mutableStateOf(AgendaFilter.All) }
    var items by remember { mutableStateOf<List<CalendarAgendaItem>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf("") }

    // Keyed on Unit, so the load runs once when the screen enters composition, and nothing here
    // retries it. Both calls run one after the other inside one runCatching. If either throws, the
    // whole load fails and neither source is shown.
    LaunchedEffect(Unit) {
        isLoading = true
        errorMessage = ""
        runCatching {
            val eventos = RetrofitClient.apiService.getEventos("all")
            val talleres = RetrofitClient.apiService.getWorkshops(200)
            buildList {
                // A response whose ok flag is false is skipped without an error, so the calendar
                // can end up showing only the other source.
                if (eventos.ok) addAll(eventos.items.map { it.toAgendaItem() })
                if (talleres.ok) addAll(talleres.items.map { it.toAgendaItem() })
            }.sortedWith(AgendaDateComparator())
        }.onSuccess {
            items = it
            // A successful load that yields nothing still sets a message, and because items stays
            // empty, the unavailable panel below shows that message.
            if (it.isEmpty()) {
                errorMessage = "No hay actividades publicadas para mostrar en el calendario."
            }
        }.onFailure {
            errorMessage = "No se pudo cargar el calendario Uxmal."
        }
        // Runs after both branches, so the loading panel is replaced whether the load succeeded or
        // failed.
        isLoading = false
    }

    val selectedDate = Date(selectedDateMillis)
    // The shown month jumps back to the selected date's month whenever a new date is picked.
    var visibleMonthMillis by remember(selectedDateMillis) { mutableLongStateOf(monthStart(selectedDate).time) }
    // Recomputed on every recomposition, parsing each rawDate again. An item whose date cannot be
    // parsed gets null, isSameDay then returns false, and that item never appears under any day.
    val filteredItems = items.filter { item ->
        val sameDate = item.rawDate.parseAgendaDate().isSameDay(selectedDate)
        val sameFilter = when (filter) {
            AgendaFilter.All -> true
            AgendaFilter.Events -> item.sourceType == "event"
            AgendaFilter.Workshops -> item.sourceType == "workshop" || item.sourceType == "event_taller"
        }
        sameDate && sameFilter
    }

    UxmalScreen(
        title = "Calendario Uxmal",
        subtitle = "Selecciona un dia y revisa la agenda de eventos y talleres.",
        modifier = modifier
    ) {
        UxmalPanel {
            UxmalMonthCalendar(
                visibleMonth = Date(visibleMonthMillis),
                selectedDate = selectedDate,
                activityDates = items.mapNotNull { it.rawDate.parseAgendaDate() },
                onPreviousMonth = { visibleMonthMillis = Date(visibleMonthMillis).addMonths(-1).time },
                onNextMonth = { visibleMonthMillis = Date(visibleMonthMillis).addMonths(1).time },
                onDateSelected = {
                    selectedDateMillis = it.normalizeDate().time
                    visibleMonthMillis = monthStart(it).time
                }
            )
        }

        UxmalPanel {
            Text(
                text = selectedDate.formatSelectedDate(),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = if (filteredItems.isEmpty()) {
                    "No hay actividades para este dia con el filtro actual."
                } else {
                    "${filteredItems.size} actividad${if (filteredItems.size == 1) "" else "es"} programada${if (filteredItems.size == 1) "" else "s"}."
                },
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            FilterRow(
                filter = filter,
                onFilterSelected = { filter = it }
            )
        }

        when {
            // The order of the branches matters: loading wins first, then the error panel, which
            // only shows while nothing is loaded, then the empty-day panel, and finally the cards.
            isLoading -> LoadingPanel()
            errorMessage.isNotBlank() && items.isEmpty() -> UxmalPanel {
                UxmalInfoRow(
                    title = "Calendario no disponible",
                    body = errorMessage,
                    iconRes = R.drawable.ic_tropical_calendar
                )
            }
            filteredItems.isEmpty() -> UxmalPanel {
                UxmalInfoRow(
                    title = "Sin actividades en esta fecha",
                    body = "El calendario se actualiza con eventos y talleres publicados por administracion.",
                    iconRes = R.drawable.ic_tropical_calendar
                )
            }
            else -> filteredItems.forEach { item ->
                AgendaCard(
                    item = item,
                    onClick = {
                        if (item.sourceType == "event") {
                            // The rebuilt Evento carries the mapped values, not the API ones. A
                            // blank title comes back as "Evento", and a blank type comes back as
                            // "Evento" too.
                            onEventSelected(
                                Evento(
                                    id = item.id,
                                    titulo = item.title,
                                    descripcion = item.description,
                                    imagenUrl = item.imagePath,
                                    fecha = item.rawDate,
                                    type = item.subtitle,
                                    venue = item.venue
                                )
                            )
                        } else {
                            // schedule receives rawDate, which may be the item's dateSort value
                            // when its own schedule was blank.
                            onWorkshopSelected(
                                WorkshopItem(
                                    id = item.id,
                                    source = item.sourceType,
                                    title = item.title,
                                    facilitator = item.subtitle,
                                    schedule = item.rawDate,
                                    venue = item.venue,
                                    description = item.description,
                                    flyerPath = item.imagePath
                                )
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * Draws the month header with arrows, a Sunday-first row of weekday letters, and one row per week.
 * Every change is reported through callbacks and no state is kept here.
 */
@Composable
private fun UxmalMonthCalendar(
    visibleMonth: Date,
    selectedDate: Date,
    activityDates: List<Date>,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onDateSelected: (Date) -> Unit
) {
    // The weekday letters start on Sunday to match the leading nulls that buildMonthCells adds
    // from DAY_OF_WEEK, where SUNDAY is 1.
    val daysOfWeek = listOf("D", "L", "M", "M", "J", "V", "S")
    // Keyed on the Date, whose equality compares millis, so the cells are rebuilt only when the
    // shown month start changes.
    val monthCells = remember(visibleMonth) { buildMonthCells(visibleMonth) }
    // Each activity date becomes a "yyyy-MM-dd" key in a set, so each cell needs only a membership
    // check instead of a scan of the list.
    val activityKeys = remember(activityDates) { activityDates.map { it.dayKey() }.toSet() }

    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onPreviousMonth) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Mes anterior")
            }
            Text(
                text = visibleMonth.formatMonthTitle(),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
                color = MaterialTheme.colorScheme.onSurface
            )
            IconButton(onClick = onNextMonth) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Mes siguiente")
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            daysOfWeek.forEach { day ->
                Text(
                    text = day,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            }
        }

        // buildMonthCells pads its list to a multiple of 7, so every chunk is a full week of seven
        // cells, each weighted 1f.
        monthCells.chunked(7).forEach { week ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                week.forEach { date ->
                    DayCell(
                        date = date,
                        visibleMonth = visibleMonth,
                        selected = date?.isSameDay(selectedDate) == true,
                        hasActivity = date?.dayKey() in activityKeys,
                        modifier = Modifier.weight(1f),
                        onDateSelected = onDateSelected
                    )
                }
            }
        }
    }
}

/**
 * Draws one grid cell. The selected state wins over the activity state for the circle color, and
 * the small dot is shown only for a day that has activity and is not selected.
 */
@Composable
private fun DayCell(
    date: Date?,
    visibleMonth: Date,
    selected: Boolean,
    hasActivity: Boolean,
    onDateSelected: (Date) -> Unit,
    modifier: Modifier = Modifier
) {
    // A null padding cell counts as outside the month, but its text is empty, so the dimmed color
    // has nothing to tint.
    val inVisibleMonth = date != null && date.isSameMonth(visibleMonth)
    Box(
        modifier = modifier
            .height(54.dp)
            .padding(3.dp)
            .then(
                if (date != null) {
                    // Only real days are clickable. Padding cells get a plain Modifier and ignore
                    // taps.
                    Modifier.clickable { onDateSelected(date) }
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(
                        color = when {
                            selected -> MaterialTheme.colorScheme.primary
                            hasActivity -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.72f)
                            else -> Color.Transparent
                        },
                        shape = RoundedCornerShape(999.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = if (date == null) "" else Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_MONTH).toString(),
                    color = when {
                        selected -> MaterialTheme.colorScheme.onPrimary
                        inVisibleMonth.not() -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.38f)
                        else -> MaterialTheme.colorScheme.onSurface
                    },
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = if (selected || hasActivity) FontWeight.ExtraBold else FontWeight.Normal
                    )
                )
            }
            if (hasActivity && !selected) {
                Spacer(modifier = Modifier.height(2.dp))
                Box(
                    modifier = Modifier
                        .size(5.dp)
                        .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(999.dp))
                )
            } else {
                // 7.dp equals the 2.dp spacer plus the 5.dp dot, so cells with and without the dot
                // keep the same height and the week rows stay aligned.
                Spacer(modifier = Modifier.height(7.dp))
            }
        }
    }
}

/**
 * Three equal-width buttons, one per AgendaFilter value. The button whose value equals the current
 * filter is drawn as selected.
 */
@Composable
private fun FilterRow(
    filter: AgendaFilter,
    onFilterSelected: (AgendaFilter) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        FilterButton("Todo", filter == AgendaFilter.All, Modifier.weight(1f)) {
            onFilterSelected(AgendaFilter.All)
        }
        FilterButton("Eventos", filter == AgendaFilter.Events, Modifier.weight(1f)) {
            onFilterSelected(AgendaFilter.Events)
        }
        FilterButton("Talleres", filter == AgendaFilter.Workshops, Modifier.weight(1f)) {
            onFilterSelected(AgendaFilter.Workshops)
        }
    }
}

@Composable
private fun FilterButton(
    text: String,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Selection is shown only through container, content and border colors. The click always
    // reports its own filter, even when that filter is already selected.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (selected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surface
            },
            contentColor = if (selected) {
                MaterialTheme.colorScheme.onPrimaryContainer
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        ),
        border = BorderStroke(
            1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
        )
    ) {
        Text(text, fontWeight = FontWeight.Bold)
    }
}

/**
 * A clickable panel for one agenda item: a type badge, an optional "Concluido" note, the title,
 * the description, and lines for date, venue and subtitle.
 */
@Composable
private fun AgendaCard(
    item: CalendarAgendaItem,
    onClick: () -> Unit
) {
    UxmalPanel(Modifier.clickable(onClick = onClick)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Surface(
                color = MaterialTheme.colorScheme.primaryContainer,
                shape = RoundedCornerShape(999.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
            ) {
                Text(
                    text = if (item.sourceType == "event") "Evento" else "Taller",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.ExtraBold),
                    color = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
            // isPast was computed when the item was mapped, so a card does not switch to concluded
            // while the screen stays open.
            if (item.isPast) {
                Text(
                    text = "Concluido",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        Text(
            text = item.title,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.ExtraBold),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        if (item.description.isNotBlank()) {
            Text(
                text = item.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
        // dateLabel is already "Fecha por confirmar" for a blank date. This fallback only matters
        // if a blank label reaches the card by another path.
        AgendaLine(Icons.Default.Schedule, item.dateLabel.ifBlank { "Fecha por confirmar" })
        AgendaLine(Icons.Default.LocationOn, item.venue.ifBlank { "Sede por confirmar" })
        if (item.subtitle.isNotBlank()) {
            AgendaLine(Icons.Default.School, item.subtitle)
        }
    }
}

/**
 * One row with a primary-tinted decorative icon, no content description, and small secondary text.
 */
@Composable
private fun AgendaLine(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * Shown instead of the cards while the initial load runs.
 */
@Composable
private fun LoadingPanel() {
    UxmalPanel {
        UxmalInfoRow(
            title = "Cargando agenda",
            body = "Construyendo el calendario con eventos y talleres del festival.",
            iconRes = R.drawable.ic_tropical_calendar
        )
    }
}

/**
 * Maps an API event to the shared agenda shape, replacing a blank title or a null or blank type
 * with "Evento" and null venue or image with empty strings. The label and the past flag are both
 * derived from the same fecha string.
 */
private fun Evento.toAgendaItem(): CalendarAgendaItem {
    return CalendarAgendaItem(
        id = id,
        sourceType = "event",
        title = titulo.ifBlank { "Evento" },
        subtitle = type?.takeIf { it.isNotBlank() } ?: "Evento",
        rawDate = fecha,
        dateLabel = fecha.formatAgendaDate(),
        venue = venue.orEmpty(),
        description = descripcion,
        imagePath = imagenUrl.orEmpty(),
        isPast = fecha.isPastDate()
    )
}

private fun WorkshopItem.toAgendaItem(): CalendarAgendaItem {
    // A blank schedule falls back to dateSort, and the label, the day filter and the past check
    // all use this one raw value.
    val raw = schedule.ifBlank { dateSort }
    return CalendarAgendaItem(
        id = id,
        sourceType = source.ifBlank { "workshop" },
        title = title.ifBlank { "Taller" },
        subtitle = facilitator,
        rawDate = raw,
        dateLabel = raw.formatAgendaDate(),
        venue = venue,
        description = description,
        imagePath = flyerPath,
        isPast = raw.isPastDate()
    )
}

/**
 * Returns the same instant moved to midnight of its day in the device's default time zone.
 */
private fun Date.normalizeDate(): Date {
    return Calendar.getInstance().apply {
        time = this@normalizeDate
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}

/**
 * The first day of the date's month at local midnight, used as the canonical value for the shown
 * month.
 */
private fun monthStart(date: Date): Date {
    return Calendar.getInstance().apply {
        time = date.normalizeDate()
        set(Calendar.DAY_OF_MONTH, 1)
    }.time
}

/**
 * Starts from the first of the month, so adding months always lands on the first of the target
 * month. For example, minus 1 from a January value gives the first of December of the year before.
 */
private fun Date.addMonths(amount: Int): Date {
    return Calendar.getInstance().apply {
        time = monthStart(this@addMonths)
        add(Calendar.MONTH, amount)
    }.time
}

// Pads the month with nulls so the grid starts on Sunday and fills whole weeks.
internal fun buildMonthCells(visibleMonth: Date): List<Date?> {
    // The Calendar is already set to the first of the month, so DAY_OF_WEEK below is the weekday
    // that the month opens on.
    val calendar = Calendar.getInstance().apply {
        time = monthStart(visibleMonth)
    }
    val firstDay = calendar.get(Calendar.DAY_OF_WEEK)
    val totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    val cells = mutableListOf<Date?>()
    // The leading nulls number DAY_OF_WEEK minus 1. For example, a month opening on Wednesday (4)
    // gets 3 empty cells before day 1.
    repeat(firstDay - 1) { cells += null }
    // Each day is a copy of the month start with only the day changed, so every cell is local
    // midnight.
    for (day in 1..totalDays) {
        cells += Calendar.getInstance().apply {
            time = calendar.time
            set(Calendar.DAY_OF_MONTH, day)
        }.time
    }
    // Trailing nulls complete the last week. For example, 3 leading cells plus 30 days make 33,
    // which grows to 35 (five weeks).
    while (cells.size % 7 != 0) {
        cells += null
    }
    return cells
}

/**
 * Compares year and month in the default time zone and ignores the day and time.
 */
private fun Date.isSameMonth(other: Date): Boolean {
    val first = Calendar.getInstance().apply { time = this@isSameMonth }
    val second = Calendar.getInstance().apply { time = other }
    return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
        first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
}

/**
 * A fixed Locale.US pattern keeps the digits ASCII, and the default time zone matches how the grid
 * cells were built.
 */
private fun Date.dayKey(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(this)
}

private fun Date.formatMonthTitle(): String {
    // Spanish month names from this locale can begin in lowercase, so the first character is
    // capitalized for the header.
    val locale = Locale.forLanguageTag("es-GT")
    val label = SimpleDateFormat("MMMM yyyy", locale).format(this)
    return label.replaceFirstChar { it.uppercase(locale) }
}

private fun Date.formatSelectedDate(): String {
    val locale = Locale.forLanguageTag("es-GT")
    // Gives the weekday, day, the literal "de", month and year, with the first letter capitalized
    // in the same way as the month title.
    val label = SimpleDateFormat("EEEE, dd 'de' MMMM yyyy", locale).format(this)
    return label.replaceFirstChar { it.uppercase(locale) }
}

private fun String.formatAgendaDate(): String {
    // A blank string becomes "Fecha por confirmar". A string that no pattern parses is returned
    // unchanged, so the raw text is still shown.
    val parsed = parseAgendaDate() ?: return ifBlank { "Fecha por confirmar" }
    // A date-only value parses to local midnight, so it is labelled with 12:00 and the AM marker.
    return SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.forLanguageTag("es-GT")).format(parsed)
}

private fun String.isPastDate(): Boolean {
    // An unparseable date is never past. A date-only value is midnight, so it counts as past from
    // the start of that very day.
    return parseAgendaDate()?.before(Date()) ?: false
}

/**
 * A null receiver is never the same day. Otherwise the dates are compared by year and day of year
 * in the default time zone, ignoring the time.
 */
private fun Date?.isSameDay(other: Date): Boolean {
    if (this == null) return false
    val first = Calendar.getInstance().apply { time = this@isSameDay }
    val second = Calendar.getInstance().apply { time = other }
    return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
        first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
}

/**
 * Returns null for a blank string or when no pattern accepts the text. The patterns are tried in
 * order and the first successful parse wins.
 */
internal fun String.parseAgendaDate(): Date? {
    val value = trim()
    if (value.isBlank()) return null
    // SimpleDateFormat.parse(String) can stop before the end of the text, so a date-only pattern
    // placed earlier could accept a full timestamp and drop its time. The patterns therefore run
    // from most to least specific.
    val formats = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd",
        "dd/MM/yyyy HH:mm",
        "dd/MM/yyyy"
    )
    return formats.firstNotNullOfOrNull { pattern ->
        SimpleDateFormat(pattern, Locale.US)
            .apply {
                // In lenient mode, out-of-range fields roll over instead of failing. For example,
                // month 13 becomes January of the next year.
                isLenient = true
                // Values without an offset are read as device-local time. The XXX pattern takes
                // its offset from the text itself.
                timeZone = TimeZone.getDefault()
            }
            .runCatching { parse(value) }
            .getOrNull()
    }
}

/**
 * Renders the screen with no-op callbacks inside a default MaterialTheme for the IDE preview.
 */
@Preview(showBackground = true)
@Composable
private fun UxmalCalendarScreenPreview() {
    MaterialTheme {
        UxmalCalendarScreen()
    }
}
