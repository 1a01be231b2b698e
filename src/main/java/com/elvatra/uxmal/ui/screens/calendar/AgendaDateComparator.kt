package com.elvatra.uxmal.ui.screens.calendar

// Sorts agenda items by date; items without a parsable date go last.
internal class AgendaDateComparator : Comparator<CalendarAgendaItem> {
    override fun compare(a: CalendarAgendaItem, b: CalendarAgendaItem): Int {
        // A null parse becomes Long.MAX_VALUE, so two undated items compare equal.
        val dateA = a.rawDate.parseAgendaDate()?.time ?: Long.MAX_VALUE
        val dateB = b.rawDate.parseAgendaDate()?.time ?: Long.MAX_VALUE
        return compareValues(dateA, dateB)
    }
}
