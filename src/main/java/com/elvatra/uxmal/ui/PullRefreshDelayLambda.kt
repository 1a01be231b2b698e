package com.elvatra.uxmal.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private class PullRefreshDelayLambda(private val isRefreshingDelegate: MutableState<Boolean>) {
    suspend operator fun invoke() {
        // Keeps the refreshing flag true for 650 ms before clearing it.
        delay(650)
        isRefreshingDelegate.value = false
    }
}
