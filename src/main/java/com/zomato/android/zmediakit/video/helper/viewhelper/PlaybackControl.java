/*
 * Declares the playback commands a player must provide: stop, play, pause and release.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper;

public interface PlaybackControl {
    void stop();

    void play();

    void pause();

    void release();
}
