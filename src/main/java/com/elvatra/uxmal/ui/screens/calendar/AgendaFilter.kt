/*
 * Lists the three agenda filter choices: All, Events and Workshops.
 */
package com.elvatra.uxmal.ui.screens.calendar

internal enum class AgendaFilter { All, Events, Workshops }
