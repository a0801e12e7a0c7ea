/*
 * Sends the player's current position to the controller's view, then reposts itself on the main
 * handler each second, repeating until removed.
 */
package com.zomato.android.zmediakit.video.viewmodel;

import android.os.Handler;

import androidx.media3.exoplayer.ExoPlayer;

public final class SeekTimeTicker implements Runnable {

  public final VideoPlayerController viewModel;

  public SeekTimeTicker(VideoPlayerController viewModel) {
    this.viewModel = viewModel;
  }

  @Override public final void run() {
    // With no player, the view is told position 0.
    viewModel.getInteraction().seekTimeChanged(viewModel.player != null ? viewModel.player.getCurrentPosition() : 0L);
    // reschedules itself every second
    viewModel.getMainHandler().postDelayed(this, /* time */ 1000L);
  }
}
