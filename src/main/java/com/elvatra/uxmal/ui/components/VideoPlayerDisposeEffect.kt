/*
 * When the effect is disposed, copies the player's position, its resume intent and its last
 * audible volume into Compose state, then releases the player.
 */
package com.elvatra.uxmal.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class VideoPlayerDisposeEffect(
    private val exoPlayer: ExoPlayer?,
    private val savedPositionMs: MutableLongState,
    private val savedPlayWhenReady: MutableState<Boolean>,
    private val lastVolume: MutableFloatState,
) : DisposableEffectResult {
    override fun dispose() {
        // A null player leaves all three saved values unchanged.
        exoPlayer?.let { activePlayer ->
            savedPositionMs.longValue = activePlayer.currentPosition.coerceAtLeast(0L)
            // A player in STATE_ENDED is saved as not playing, even if playWhenReady was true.
            savedPlayWhenReady.value =
                activePlayer.playWhenReady && activePlayer.playbackState != Player.STATE_ENDED
            // A muted player keeps the previously remembered audible volume.
            lastVolume.floatValue = activePlayer.volume.takeIf { it > 0f } ?: lastVolume.floatValue
            // Release runs last, after every value has been read.
            activePlayer.release()
        }
    }
}
