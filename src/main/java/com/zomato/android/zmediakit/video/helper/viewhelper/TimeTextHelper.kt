/*
 * Writes seek time text into a ZTextView, filling the seek_time_format string with the position
 * and the duration, each formatted by FileUtils.getTimeString. resetTimeText gives the view a
 * translucent rounded background and then writes the text for -1 values. If the view is not a
 * ZTextView, both calls do nothing.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper

import android.view.View

import com.zomato.android.zmediakit.utils.FileUtils
import com.zomato.sushilib.utils.theme.ResourceThemeResolver
import com.zomato.ui.atomiclib.R
import com.zomato.ui.atomiclib.atom.ZTextView
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.atomiclib.utils.setRoundedRectangleBackgroundDrawable

internal class TimeTextHelper(view: View) : SeekTimeHelper {

    private val timeText: ZTextView? = if (view is ZTextView) view else null

    override fun setTimeText(position: Long, duration: Long) {
        timeText?.apply {
            setText(
                String.format(
                    AtomicUiKit.getString(com.zomato.android.zmediakit.R.string.seek_time_format),
                    FileUtils.getTimeString(position),
                    FileUtils.getTimeString(duration)
                )
            )
        }
    }

    override fun resetTimeText() {
        timeText?.apply {
            this.setRoundedRectangleBackgroundDrawable(
                ResourceThemeResolver.getColor(
                    this.context,
                    R.color.color_black_alpha_sixty
                ),
                AtomicUiKit.getDimensionPixelSize(R.dimen.sushi_corner_radius_large)
            )
        }
        // Reset passes -1 as both position and duration, so the shown text depends on how
        // getTimeString formats negative values.
        setTimeText(
            -1L,
            -1L
        )
    }
}
