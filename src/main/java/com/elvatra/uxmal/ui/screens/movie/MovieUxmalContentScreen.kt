/*
 * Turns a Gson movie object into MovieUxmalUi and renders it: the flyer, title, synopsis and
 * message, an optional video player, the episode list and the sponsor links. The caller owns the
 * playback state and passes it in: the active episode id and URL, a start position and whether
 * video was playing. MoviePlayer hands the position and playing flag back through onVideoProgress
 * when it leaves composition, so the caller can pass them in again later. Episode taps go to
 * onEpisodeSelected.
 */
package com.elvatra.uxmal.ui.screens.movie

import android.content.Intent
import android.net.Uri
import android.view.SurfaceView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.elvatra.uxmal.ui.screens.common.RemoteImage
import com.elvatra.uxmal.ui.screens.common.UxmalPanel
import com.elvatra.uxmal.ui.screens.common.UxmalScreen
import com.elvatra.uxmal.ui.screens.common.toPublicUrl
import com.google.gson.JsonObject

/** Reads the movie object; a null object or a missing key gives empty values. */
fun JsonObject?.toMovieUxmalUi(audience: String): MovieUxmalUi {
    // A null object becomes an empty one, so every field below reads as empty text and both lists
    // come out empty.
    val movie = this ?: JsonObject()
    return MovieUxmalUi(
        audienceKey = audience,
        audienceLabel = audience.toAudienceLabel(),
        title = movie.text("title"),
        synopsis = movie.text("synopsis"),
        videoUrl = movie.text("video_url"),
        flyerUrl = movie.text("flyer_url"),
        episodes = movie.objects("episodes").map {
            // The id is read as text and then parsed: a JSON number 7 gives "7" and so 7, while a
            // missing or non-numeric id gives 0.
            MovieEpisodeUi(it.text("id").toIntOrNull() ?: 0, it.text("title"), it.text("description"), it.text("video_url"))
        },
        sponsors = movie.objects("sponsors").map {
            MovieSponsorUi(it.text("id").toIntOrNull() ?: 0, it.text("name"), it.text("logo_url"), it.text("url"))
        }
    )
}

/**
 * Only primitives count. Strings and numbers come back as their text and true as "true", while
 * JSON null, objects, arrays and a missing key all give an empty string.
 */
private fun JsonObject.text(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

/**
 * A missing or non-array value gives an empty list, and non-object elements are dropped, so
 * [{...}, 3, null] yields one object.
 */
private fun JsonObject.objects(key: String): List<JsonObject> =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

@Composable
fun MovieUxmalContentScreen(
    movieJson: JsonObject?,
    selectedAudience: String,
    lastMessage: String,
    activeEpisodeId: Int,
    activeVideoUrl: String,
    videoPositionMs: Int,
    videoWasPlaying: Boolean,
    onEpisodeSelected: (MovieEpisodeUi) -> Unit,
    onVideoProgress: (Int, Boolean) -> Unit
) {
    val context = LocalContext.current
    // Parsing is redone only when the JSON or the audience changes, not on every recomposition.
    val movie = remember(movieJson, selectedAudience) { movieJson.toMovieUxmalUi(selectedAudience) }

    UxmalScreen(title = "Película Uxmal", subtitle = "Público: ${movie.audienceLabel}") {
        UxmalPanel {
            RemoteImage(
                url = movie.flyerUrl,
                contentDescription = movie.title,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
            )
            Text(text = movie.title, style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.ExtraBold)
            Text(text = movie.synopsis, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (lastMessage.isNotBlank()) {
                Text(text = lastMessage, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
            }
        }

        // A blank URL leaves MoviePlayer out of composition, which runs its dispose step and
        // releases any player it held.
        if (activeVideoUrl.isNotBlank()) {
            UxmalPanel { MoviePlayer(activeVideoUrl, videoPositionMs, videoWasPlaying, onVideoProgress) }
        }

        if (movie.episodes.isNotEmpty()) {
            UxmalPanel {
                Text(text = "Episodios", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.ExtraBold)
                movie.episodes.forEach { episode ->
                    // The active episode is highlighted with the primary container colour.
                    Surface(
                        onClick = { onEpisodeSelected(episode) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = if (episode.id == activeEpisodeId) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
                    ) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text(text = episode.title, fontWeight = FontWeight.Bold)
                            Text(text = episode.description, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }

        if (movie.sponsors.isNotEmpty()) {
            UxmalPanel {
                Text(text = "Patrocinadores", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.ExtraBold)
                movie.sponsors.forEach { sponsor ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Wrapped so that a link no installed app can open does not crash the screen.
                            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sponsor.url))) }
                        },
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RemoteImage(url = sponsor.logoUrl, contentDescription = sponsor.name, modifier = Modifier.size(48.dp))
                        Text(text = sponsor.name, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

@Composable
private fun MoviePlayer(
    videoUrl: String,
    startMs: Int,
    wasPlaying: Boolean,
    onVideoProgress: (Int, Boolean) -> Unit
) {
    val context = LocalContext.current
    // No player is built until "Reproducir" is tapped, unless one was playing past its start when
    // the screen was left.
    var started by remember { mutableStateOf(wasPlaying && startMs > 0) }
    // Returning early composes only the button. Tapping it sets started, and the next
    // recomposition goes on to build the player.
    if (!started) {
        Button(onClick = { started = true }, modifier = Modifier.fillMaxWidth()) { Text("Reproducir") }
        return
    }
    // Remembered without a key, so one player serves this MoviePlayer for its whole stay in
    // composition. It is reused, and started stays true, when videoUrl changes.
    val player = remember { ExoPlayer.Builder(context).build() }
    // A new episode URL replaces the media item and starts from the position the state holds.
    LaunchedEffect(videoUrl) {
        player.setMediaItem(MediaItem.fromUri(videoUrl.toPublicUrl()))
        // startMs is read when the URL changes, so a later change to startMs alone does not seek.
        player.seekTo(startMs.toLong())
        // playWhenReady is set before prepare, so playback begins as soon as the media is ready.
        player.playWhenReady = true
        player.prepare()
    }
    DisposableEffect(player) {
        onDispose {
            // Read before release, because the position and playing flag are what the caller keeps
            // in order to resume.
            onVideoProgress(player.currentPosition.toInt(), player.isPlaying)
            player.release()
        }
    }
    // A tap on the video pauses or resumes it.
    AndroidView(
        factory = { SurfaceView(it).also(player::setVideoSurfaceView) },
        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clickable { player.playWhenReady = !player.playWhenReady }
    )
}
