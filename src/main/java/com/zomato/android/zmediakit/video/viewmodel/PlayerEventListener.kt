/*
 * Turns ExoPlayer events into calls on the controller's interaction view and keeps the progress
 * ticker on the main handler running only while playback is active. Each switch to playing clears
 * the handler's pending messages and posts progressRunnable once. Pausing or an error clears them,
 * which stops the ticks. When playback ends, it resets autoplay on both the controller and the
 * player and rewinds to zero, so the next play starts from the beginning.
 */
package com.zomato.android.zmediakit.video.viewmodel

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PlayerEventListener(
    private val playerController: VideoPlayerController
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        if (isPlaying) {
            playerController.interaction.onPlayingState()
            // Passing null removes every pending callback on this handler, so repeated playing
            // events never leave two tickers queued.
            playerController.mainHandler.removeCallbacksAndMessages(null)
            playerController.mainHandler.post(playerController.progressRunnable)
        } else {
            playerController.interaction.onPausedState()
            playerController.mainHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        playerController.interaction.onErrorState()
        playerController.mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        when (playbackState) {
            Player.STATE_READY -> {
                // READY is reached after prepare and after seeks, so the view gets fresh position,
                // duration and volume each time; duration may be C.TIME_UNSET when it is not yet
                // known.
                playerController.interaction.seekTimeChanged(playerController.player?.currentPosition ?: 0L)
                playerController.interaction.onPreparedState(playerController.player?.duration)
                playerController.interaction.volumeChanged(playerController.player?.volume ?: 0f)
            }
            Player.STATE_ENDED -> {
                playerController.interaction.onEndedState()
                // Clearing the controller flag too keeps a later preparePlayer from starting
                // playback on its own.
                playerController.playWhenReady = false
                playerController.player?.playWhenReady = false
                // With playWhenReady already false, the seek leaves the player paused at the
                // start.
                playerController.player?.seekTo(0)
            }
        }
    }

    public override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
        playerController.interaction.volumeChanged(volume)
    }

    public override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
        playerController.interaction.onLoadingState(isLoading)
    }
}
