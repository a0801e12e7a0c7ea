/*
 * Ties a controller's player to both the host lifecycle and window attachment. On resume or
 * attach, if nothing is playing, the view is resumed and a player is prepared at the saved
 * position. On pause or detach, the position is saved and the player is stopped, released and
 * cleared. Lifecycle events arrive only after bindLifecycle has been called.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.zomato.android.zmediakit.video.viewmodel.VideoPlayerController

class PlayerLifecycleObserver(val viewModel: VideoPlayerController) : LifecycleAwareView {

    /**
     * Only ON_RESUME and ON_PAUSE are handled, and all other events are ignored.
     */
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!viewModel.isPlaying()) {
                    viewModel.interaction.onResumeView()
                    viewModel.preparePlayer(viewModel.resumePosition)
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                viewModel.interaction.onPauseView()
                // The position is saved before release so that the next preparePlayer call can
                // resume there. The reference is cleared last, after the listener is removed.
                viewModel.player?.currentPosition?.let {
                    viewModel.resumePosition = it
                }
                viewModel.player?.stop()
                viewModel.player?.release()
                viewModel.player?.removeListener(viewModel.playerListener)
                viewModel.player = null
            }

            else -> {
            }
        }
    }

    override fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(observer)
    }

    override fun onAttachToWindow() {
        if (!viewModel.isPlaying()) {
            viewModel.interaction.onResumeView()
            viewModel.preparePlayer(viewModel.resumePosition)
        }
    }

    override fun onDetachFromWindow() {
        // Unlike ON_PAUSE, detaching also pauses the player and clears playWhenReady before
        // releasing it.
        viewModel.player?.pause()
        viewModel.playWhenReady = false
        viewModel.interaction.onPauseView()
        viewModel.player?.currentPosition?.let {
            viewModel.resumePosition = it
        }
        viewModel.player?.stop()
        viewModel.player?.release()
        viewModel.player?.removeListener(viewModel.playerListener)
        viewModel.player = null
    }
}
