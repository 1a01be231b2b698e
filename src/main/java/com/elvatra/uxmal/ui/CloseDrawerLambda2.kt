/*
 * Wraps a drawer state so that invoking it suspends until the drawer has closed.
 */
package com.elvatra.uxmal.ui

import androidx.compose.material3.DrawerState

private class CloseDrawerLambda2(private val drawerState: DrawerState) {
    suspend operator fun invoke() = drawerState.close()
}
