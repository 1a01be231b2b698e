/*
 * Shows a video inside a card, with its title beneath. Three saveable values outlive the player
 * itself: position, whether it was playing, and volume. buildPlayer reads them to create an
 * ExoPlayer, and VideoPlayerDisposeEffect receives them with the current player each time the
 * player changes. Until a player exists the card draws the poster and a play button; after that it
 * draws a TextureView wired to that player.
 */
package com.elvatra.uxmal.ui.components

import android.view.TextureView
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

/**
 * Video card: the poster and a play button until played, then the video; a tap on the video
 * pauses or resumes it. The player is built only on play, and on leaving its position, play
 * state and volume are kept for the next time the card shows.
 */
@Composable
fun VideoPlayerCard(
    modifier: Modifier = Modifier,
    title: String,
    videoUrl: String,
    @DrawableRes posterResId: Int? = null,
) {
    val context = LocalContext.current
    // These are kept with rememberSaveable, so they survive activity recreation. The ExoPlayer,
    // held with plain remember, does not survive it and is rebuilt from these values.
    val savedPositionMs = rememberSaveable { mutableLongStateOf(0L) }
    val savedPlayWhenReady = rememberSaveable { mutableStateOf(false) }
    val lastVolume = rememberSaveable { mutableFloatStateOf(1f) }

    // It seeks and sets the volume before prepare, so loading starts where the video was left.
    // playWhenReady is always true, so a newly built player starts as soon as it has buffered.
    fun buildPlayer() = ExoPlayer.Builder(context).build().apply {
        setMediaItem(MediaItem.fromUri(videoUrl))
        seekTo(savedPositionMs.longValue)
        volume = lastVolume.floatValue
        playWhenReady = true
        prepare()
    }

    // A video that was playing when the card left resumes at once; otherwise it waits for play.
    var player by remember { mutableStateOf(if (savedPlayWhenReady.value) buildPlayer() else null) }
    // The effect is keyed on player, so when the play button replaces null with a player, the
    // previous effect is disposed and a new one starts with the new instance.
    DisposableEffect(player) {
        VideoPlayerDisposeEffect(player, savedPositionMs, savedPlayWhenReady, lastVolume)
    }

    Card(modifier = modifier, shape = RoundedCornerShape(20.dp)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            // Copying into a local lets the null check smart-cast it, so the lambdas below capture
            // a fixed, non-null player.
            val activePlayer = player
            if (activePlayer == null) {
                // With no poster resource, the black background of the box shows behind the
                // button.
                posterResId?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
                // Setting player recomposes this box into the video branch and restarts the effect
                // above.
                IconButton(onClick = { player = buildPlayer() }, modifier = Modifier.size(64.dp)) {
                    Icon(
                        Icons.Default.PlayArrow,
                        contentDescription = "Reproducir video",
                        modifier = Modifier.size(56.dp),
                        tint = Color.White,
                    )
                }
            } else {
                // The factory runs once, when the view is created, and attaches its TextureView to
                // the player. The tap flips playWhenReady on the player directly and changes no
                // Compose state, so the layout stays the same while paused.
                AndroidView(
                    factory = { TextureView(it).also(activePlayer::setVideoTextureView) },
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { activePlayer.playWhenReady = !activePlayer.playWhenReady },
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
        )
    }
}
