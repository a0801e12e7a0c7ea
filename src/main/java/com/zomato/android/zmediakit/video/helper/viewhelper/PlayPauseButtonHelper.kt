/*
 * Drives a circular play/pause icon for a video controller. Playback callbacks swap the icon
 * between the play and pause glyphs. The click listener, attached only by stop, toggles playback
 * through the controller. If the view is not a ZCircleIconView, every call does nothing.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper

import android.view.View

import com.zomato.android.zmediakit.video.viewmodel.VideoPlayerController
import com.zomato.sushilib.utils.theme.ResourceThemeResolver
import com.zomato.ui.atomiclib.R
import com.zomato.ui.atomiclib.atom.ZCircleIconView
import com.zomato.ui.atomiclib.init.AtomicUiKit

internal class PlayPauseButtonHelper(view: View, val viewModel: VideoPlayerController) :
    PlaybackControl {

    private val playButton: ZCircleIconView? = if (view is ZCircleIconView) view else null

    override fun pause() {
        playButton?.setText(AtomicUiKit.getString(R.string.icon_font_play_outline))
    }

    override fun play() {
        playButton?.setText(AtomicUiKit.getString(R.string.icon_font_pause_circle_outline))
    }

    override fun release() {
        playButton?.setBackgroundWithStroke(
            ResourceThemeResolver.getColor(playButton.context, R.color.color_black_alpha_sixty),
            ResourceThemeResolver.getColor(playButton.context, R.color.color_black_alpha_sixty)
        )
        pause()
    }

    override fun stop() {
        // Taps do nothing until stop has attached this click listener.
        playButton?.setOnClickListener { onPlayButtonClick(this, it) }
    }

    /**
     * Pausing goes straight to the player and clears playWhenReady so playback does not restart on
     * its own. Playing updates the icon first and then asks the controller to play.
     */
    private fun onPlayButtonClick(videoControls: PlayPauseButtonHelper, view: View) {
        if (videoControls.viewModel.isPlaying()) {
            videoControls.viewModel.player?.pause()
            videoControls.viewModel.playWhenReady = false
        } else {
            videoControls.play()
            videoControls.viewModel.play()
        }
    }
}
