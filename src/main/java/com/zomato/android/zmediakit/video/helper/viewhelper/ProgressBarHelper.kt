/*
 * Binds a SeekBar to a video controller. seekTo sets the bar's maximum. setPosition moves the
 * progress, animated over 400 ms while playing and set directly otherwise. reset installs drag
 * handling that pauses during a drag and seeks on release. At most one progress animator is kept,
 * and each position update or showControls cancels the previous one first. If the view is not a
 * SeekBar, every call does nothing.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar

import androidx.annotation.ColorInt
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.zomato.android.zmediakit.video.viewmodel.VideoPlayerController

internal class ProgressBarHelper(view: View, val viewModel: VideoPlayerController) :
    PlayerDisplayControl {

    private val seekBar: SeekBar? = if (view is SeekBar) view else null
    private var animator: ObjectAnimator? = null

    /**
     * A null position leaves the maximum and the enabled state untouched. For example, 90000 sets
     * the maximum to 90000, so progress uses the same units as the positions passed in.
     */
    override fun seekTo(position: Long?) {
        position?.let {
            seekBar?.max = it.toInt()
            seekBar?.isEnabled = true
        }
    }

    override fun setPosition(position: Long) {
        // Cancelling first stops an animation that is still running from overwriting the new
        // target.
        cancelAnimator()
        if (!viewModel.isPlaying()) {
            seekBar?.progress = position.toInt()
            return
        }

        // Animates the progress property from its current value to the target, for example from
        // 1000 to 2000 over 400 ms. The linear interpolation matches steady playback.
        animator =
            ObjectAnimator.ofInt(seekBar, "progress", position.toInt())
                .also {
                    it.duration = 400L
                    it.interpolator = LinearInterpolator()
                    it.addListener(animatorListener)
                    it.start()
                }
        seekBar?.clearAnimation()
    }

    override fun showControls() {
        cancelAnimator()
        seekBar?.progress = viewModel.player?.currentPosition?.toInt() ?: 0
    }

    override fun hideControls() {
        seekBar?.isEnabled = false
    }

    override fun reset() {
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Records whether playback was running when the drag began, so that releasing the bar
            // resumes playback only in that case.
            private var wasPlaying: Boolean = false

            override fun onProgressChanged(seekBar: SeekBar?, position: Int, fromUser: Boolean) {
                // Do nothing
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                wasPlaying = viewModel.isPlaying()
                viewModel.player?.pause()
                viewModel.playWhenReady = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The bar's progress is used directly as the player position, which relies on the
                // maximum having been set in the same units.
                viewModel.player?.seekTo(seekBar?.progress?.toLong() ?: 0)
                if (wasPlaying) {
                    viewModel.play()
                }
            }
        })
    }

    override fun setMuted(muted: Boolean) {
        seekBar?.isEnabled = muted
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        seekBar?.progressDrawable?.colorFilter = BlendModeColorFilterCompat
            .createBlendModeColorFilterCompat(
                color,
                BlendModeCompat.SRC_ATOP
            )
        seekBar?.thumb?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color,
                BlendModeCompat.SRC_ATOP
            )
    }

    /**
     * Stops and drops the current animator and detaches its listener, so it reports nothing
     * further once it is replaced.
     */
    private fun cancelAnimator() {
        animator?.cancel()
        animator?.end()
        animator?.removeAllListeners()
        animator = null
        seekBar?.animation?.setAnimationListener(null)
    }

    /**
     * When an animation ends or is cancelled while the player reports position 0, or there is no
     * player, the bar goes back to 0 instead of keeping the animated value.
     */
    private val animatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if ((viewModel.player?.currentPosition ?: 0L) == 0L) {
                seekBar?.progress = 0
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            if ((viewModel.player?.currentPosition ?: 0L) == 0L) {
                seekBar?.progress = 0
            }
        }
    }
}
