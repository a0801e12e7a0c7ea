/*
 * Declares what a player view offers: showing or hiding controls, position and seeking, background
 * colour, muting and reset.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.Nullable;

public interface PlayerDisplayControl {

    void hideControls();

    void showControls();

    /**
     * Both setPosition and seekTo take milliseconds; seekTo's value may be null.
     */
    void setPosition(long milli);

    void seekTo(@Nullable Long durationMilli);

    void setBackgroundColor(@ColorInt int color);

    void setMuted(boolean muted);

    void reset();
}
