/*
 * Declares the player's lifecycle steps: prepare, start, stop and release.
 */
package com.zomato.android.zmediakit.video.helper.viewhelper;

/*
 * controls the state of player.
 */
public interface PlayerStateControl {
  void prepare();

  void start();

  void release();

  void stop();
}
