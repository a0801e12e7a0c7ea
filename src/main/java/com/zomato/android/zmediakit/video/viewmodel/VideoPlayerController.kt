/*
 * Keeps one ExoPlayer for the current videoData and rebuilds it each time preparePlayer runs: the
 * old player is stopped and released, and a new one gets a progressive media source read through a
 * process-wide, cache-backed data source factory, starting at the requested position. play stores
 * the wish to play in playWhenReady and builds the player from resumePosition when none exists, so
 * videoData must be set before playing. Player events go to a single PlayerEventListener. That
 * listener reports back through interaction and schedules progressRunnable on the main-thread
 * handler, using this controller's shared fields.
 */
package com.zomato.android.zmediakit.video.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.zomato.android.zmediakit.utils.MediaCacheHelper
import com.zomato.android.zmediakit.video.model.ZBaseVideoData
import com.zomato.android.zmediakit.video.view.ZomatoVideoPlayerView

class VideoPlayerController (
    val appContext: Context,
    val interaction: ZomatoVideoPlayerView
) {

    @JvmField var player: ExoPlayer? = null
    var videoData: ZBaseVideoData? = null
    /**
     * Read only by play, and only when no player exists yet, as the start position for the new
     * player.
     */
    var resumePosition: Long = 0L
    /**
     * Desired autoplay state, applied on every prepare; PlayerEventListener clears it when
     * playback ends.
     */
    var playWhenReady: Boolean = false

    /**
     * Bound to the main looper, so progress ticks and their cancellation always run on the UI
     * thread; it is created on first access.
     */
    val mainHandler by lazy { createMainHandler() }

    companion object {
        private fun createMainHandler(): Handler {
            return Handler(Looper.getMainLooper())
        }
    }

    public interface PlayerStateListener {
        fun onPlayingState()
        fun onPausedState()
        fun onErrorState()
        fun onEndedState()
        fun onLoadingState(isLoading: Boolean)
        fun onPreparedState(duration: Long?)
        fun seekTimeChanged(position: Long)
        fun volumeChanged(volume: Float)
        fun onResumeView()
        fun onPauseView()
    }



    public fun preparePlayer(position: Long) {
        // Without a url the call does nothing, and any existing player is left untouched.
        if (videoData?.url == null) {
            return
        }
        player?.stop()
        player?.release()
        player?.removeListener(playerListener)
        player = null

        player = ExoPlayer.Builder(appContext).build()
        // The cache-backed data source factory is shared and created only once.
        val dataFactory = synchronized(MediaCacheHelper::class.java) {
            // Locking on the helper class stops two controllers preparing at once from each
            // building and storing their own factory.
            if (MediaCacheHelper.cacheDataSourceFactory == null) {
                // DefaultDataSource.Factory handles local schemes such as file, asset and content
                // itself and sends network URIs to the wrapped factory.
                val upstreamFactory = MediaCacheHelper.createDataSourceFactory()?.let {
                    DefaultDataSource.Factory(appContext, it)
                }
                val cache = MediaCacheHelper.getCache(appContext)
                val cacheFactory = CacheDataSource.Factory()
                val cacheSinkFactory = CacheDataSink.Factory()
                if (cache != null) {
                    cacheFactory.setCache(cache)
                    cacheSinkFactory.setCache(cache)
                }
                cacheFactory.setUpstreamDataSourceFactory(upstreamFactory)
                    .setCacheWriteDataSinkFactory(cacheSinkFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                MediaCacheHelper.cacheDataSourceFactory = cacheFactory
            }
            MediaCacheHelper.cacheDataSourceFactory
        }
        val url = videoData?.url
        if (dataFactory != null && url != null) {
            val mediaSourceBuilder =
                ProgressiveMediaSource.Factory(dataFactory)

            // Cached bytes are keyed by cacheKey when present, so two URLs that differ only in a
            // query token but share a cacheKey reuse one cache entry; otherwise the url is the
            // key.
            val mediaItem = MediaItem.Builder().setUri(url).setCustomCacheKey(videoData?.cacheKey ?: url).build()
            mediaSourceBuilder.createMediaSource(mediaItem).let {
                player?.setMediaSource(it, position)
            }
        }
        player?.prepare()
        // preparePlayer alone starts playback only if play had already set playWhenReady to true.
        player?.setPlayWhenReady(playWhenReady)
        player?.addListener(playerListener)
    }

    public fun play() {
        playWhenReady = true
        if (player == null) {
            preparePlayer(resumePosition)
        }
        // A player sits in IDLE after an error or stop, and it must be prepared again before play
        // can resume.
        if (player?.playbackState==Player.STATE_IDLE) {
            player?.prepare()
        }
        player?.play()
    }

    /**
     * Reports false when no player has been built.
     */
    public fun isPlaying() = player?.isPlaying ?: false


    /**
     * One listener instance is reused for every rebuilt player, which lets preparePlayer detach it
     * from the old one by reference.
     */
    val playerListener = PlayerEventListener(this)

    val progressRunnable = SeekTimeTicker(this)

}
