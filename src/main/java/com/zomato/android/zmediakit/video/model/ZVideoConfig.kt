/*
 * Serializable playback options for a video; a null field means it was not set.
 */
package com.zomato.android.zmediakit.video.model

import androidx.annotation.ColorInt
import java.io.Serializable

class ZVideoConfig(
    @ColorInt val controlsColor: Int?,
    val autoPlay: Boolean?
) : Serializable
