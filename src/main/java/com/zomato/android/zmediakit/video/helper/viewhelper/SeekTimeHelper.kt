/*
 * Shows the player's position and duration.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper

interface SeekTimeHelper {
    fun setTimeText(position: Long, duration: Long)
    fun resetTimeText()
}
