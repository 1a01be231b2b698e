/*
 * Ends a pull-to-refresh by waiting a fixed 650 ms and then clearing the shared refreshing flag.
 */
package com.elvatra.uxmal.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class PullRefreshDelayLambda(private val isRefreshing: MutableState<Boolean>) {
    suspend operator fun invoke() {
        delay(650)
        isRefreshing.value = false
    }
}
