/*
 * Wraps a drawer state so that invoking it suspends until the drawer has opened.
 */
package com.elvatra.uxmal.ui

import androidx.compose.material3.DrawerState

private class OpenDrawerLambda(private val drawerState: DrawerState) {
    suspend operator fun invoke() = drawerState.open()
}
