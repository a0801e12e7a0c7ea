/*
 * Controls an icon-font volume toggle. prepare styles the button with a translucent rounded
 * background and shows the sound-on glyph. stop shows the sound-off glyph and release shows
 * sound-on. start attaches the click listener that switches the player's volume. If the view is
 * not a ZIconFontTextView, every call does nothing.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper

import android.view.View

import com.zomato.android.zmediakit.video.viewmodel.VideoPlayerController
import com.zomato.sushilib.utils.theme.ResourceThemeResolver
import com.zomato.ui.atomiclib.R
import com.zomato.ui.atomiclib.atom.ZIconFontTextView
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.atomiclib.utils.setRoundedRectangleBackgroundDrawable

internal class VolumeButtonHelper(view: View, val viewModel: VideoPlayerController) :
    PlayerStateControl {

    private val volumeButton: ZIconFontTextView? =
        if (view is ZIconFontTextView) view else null

    override fun prepare() {
        volumeButton?.apply {
            this.setRoundedRectangleBackgroundDrawable(
                ResourceThemeResolver.getColor(
                    this.context,
                    R.color.color_black_alpha_sixty
                ),
                AtomicUiKit.getDimensionPixelSize(R.dimen.sushi_corner_radius_large)
            )
        }
        // Reuses release to set the initial sound-on glyph.
        release()
    }

    override fun stop() {
        volumeButton?.setText(AtomicUiKit.getString(R.string.icon_font_sound_no))
    }

    override fun start() {
        volumeButton?.setOnClickListener { onVolumeButtonClick(this, it)}
    }

    override fun release() {
        volumeButton?.setText(AtomicUiKit.getString(R.string.icon_font_sound_on))
    }


    /**
     * A click changes only the player volume and leaves the glyph to the stop and release
     * callbacks. A missing player counts as volume 0, but the null-safe assignment then changes
     * nothing.
     */
    private fun onVolumeButtonClick(videoControls: VolumeButtonHelper, view: View) {
        val player = videoControls.viewModel.player
        if ((player?.volume ?: 0F) == 0F) {
            player?.volume = 100F
        } else {
            player?.volume = 0F
        }
    }
}
