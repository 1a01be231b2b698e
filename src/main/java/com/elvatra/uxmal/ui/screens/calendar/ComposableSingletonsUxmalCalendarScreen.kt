/*
 * Keeps fixed pieces of the calendar screen as composable lambdas stored in one object, so each
 * lambda is created once when the object initializes and every caller gets that same instance. The
 * pieces cover a preview of the whole screen, the loading and empty-agenda states, and the month
 * navigation chevrons. The two state lambdas take ColumnScope as receiver, so they can only be
 * invoked from inside a Column.
 */
package com.elvatra.uxmal.ui.screens.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvatra.uxmal.R
import com.elvatra.uxmal.ui.screens.common.UxmalInfoRow

object ComposableSingletonsUxmalCalendarScreen {
    internal val previewContent: @Composable () -> Unit = { UxmalCalendarScreen() }

    /**
     * The Box fills the width with 18dp of padding and centers the inner Column, which keeps the
     * spinner and its text centered.
     */
    internal val loadingContent: @Composable ColumnScope.() -> Unit = { Box(
        modifier = Modifier
                .fillMaxWidth()
                .padding(18.dp),
        contentAlignment = Alignment.Center,
    ) { Column(horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        Text("Cargando actividades...", color = MaterialTheme.colorScheme.onSurfaceVariant)
    } } }

    internal val emptyAgendaContent: @Composable ColumnScope.() -> Unit = { UxmalInfoRow(
        "Agenda vacia",
        "Elige otra fecha o cambia el filtro.",
        R.drawable.ic_tropical_calendar,
    ) }

    /**
     * Each chevron sets a contentDescription because an icon alone gives screen readers no label.
     */
    internal val previousMonthIcon: @Composable () -> Unit = { Icon(
        imageVector = Icons.Filled.ChevronLeft,
        contentDescription = "Mes anterior",
        tint = MaterialTheme.colorScheme.primary,
    ) }

    internal val nextMonthIcon: @Composable () -> Unit = { Icon(
        imageVector = Icons.Filled.ChevronRight,
        contentDescription = "Mes siguiente",
        tint = MaterialTheme.colorScheme.primary,
    ) }
}
