/*
 * Holds one agenda entry; rawDate is what AgendaDateComparator parses for sorting, separate from
 * dateLabel.
 */
package com.elvatra.uxmal.ui.screens.calendar

internal data class CalendarAgendaItem(
    val id: Int,
    val sourceType: String,
    val title: String,
    val subtitle: String,
    val rawDate: String,
    val dateLabel: String,
    val venue: String,
    val description: String,
    val imagePath: String,
    val isPast: Boolean
)
