/*
 * Drives ZomatoVideoPlayerView inside a Robolectric AppCompatActivity, playing an audio file that
 * Host writes, and checks what its controls show and do. Covers autoplay, mute, seeking by touch,
 * rewinding at the end, and keeping the position across pause and detach. It also checks that
 * controls hide only while playing. Each test calls load, then polls Host.idleUntil, whose result
 * tells whether the condition was reached, before reading the player or the views.
 */
package com.zomato.android.zmediakit.video.view

import android.net.Uri
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.video.model.ZBaseVideoData
import com.zomato.android.zmediakit.video.model.ZVideoConfig
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import android.view.MotionEvent
import android.view.View

@RunWith(RobolectricTestRunner::class)
class ZomatoVideoPlayerViewTest {
    /**
     * Replaced in autoPlayDecidesWhetherItStartsByItself, so every helper reads the current view.
     */
    private lateinit var view: ZomatoVideoPlayerView
    private lateinit var controller: ActivityController<AppCompatActivity>

    @Before
    fun setUp() {
        Host.start()
        // setup() takes the activity through create, start and resume, so the view is attached to
        // a resumed activity.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        view = ZomatoVideoPlayerView(controller.get())
        controller.get().setContentView(view)
    }

    /**
     * Null whenever the view model has released the player, as after pause or detach.
     */
    private val player get() = view.viewModel.player

    /**
     * Writes a clip of the given length in seconds and hands its file uri to the view. The second
     * ZVideoConfig argument is the autoplay flag, and null leaves it unset.
     */
    private fun load(seconds: Int = 3, autoPlay: Boolean? = null) {
        view.setData(ZBaseVideoData().apply {
            url = Uri.fromFile(Host.writeMedia("clip.mp3", seconds)).toString()
            videoConfig = ZVideoConfig(null, autoPlay)
        })
    }

    /**
     * Shows "position / duration", as in "00:00 / 00:03" for a fresh 3 s clip.
     */
    private val timeText get() = view.findViewById<TextView>(R.id.zvideo_seek_time).text.toString()
    private val playButton get() = view.findViewById<TextView>(R.id.zvideo_play)

    @Test
    fun playsLocalFileWithControls() {
        load()
        // Duration and controls are only checked once the player is ready.
        assertTrue(Host.idleUntil { view.viewModel.player?.playbackState == Player.STATE_READY })
        assertEquals("00:00 / 00:03", timeText)
        // The seek bar's max is the duration in milliseconds.
        assertEquals(player!!.duration.toInt(), view.findViewById<SeekBar>(R.id.zvideo_seekbar).max)
        assertEquals("Play", playButton.text.toString())

        // The button text follows the player state: Pause while playing, Play while paused.
        playButton.performClick()
        assertTrue(Host.idleUntil { view.viewModel.isPlaying() })
        assertEquals("Pause", playButton.text.toString())
        playButton.performClick()
        assertTrue(Host.idleUntil { !view.viewModel.isPlaying() })
        assertEquals("Play", playButton.text.toString())
    }

    @Test
    fun autoPlayDecidesWhetherItStartsByItself() {
        load(autoPlay = true)
        assertTrue(Host.idleUntil { view.viewModel.isPlaying() })
        assertEquals("Pause", playButton.text.toString())

        // A fresh view replaces the first as content, so the second load starts without earlier
        // state.
        view = ZomatoVideoPlayerView(controller.get()).also { controller.get().setContentView(it) }
        load(autoPlay = null)
        assertTrue(Host.idleUntil { player?.playbackState == Player.STATE_READY })
        // A bounded wait that must run out with the player still paused.
        assertFalse(Host.idleUntil(1_000) { view.viewModel.isPlaying() })
    }

    @Test
    fun volumeButtonTogglesMute() {
        load()
        assertTrue(Host.idleUntil { player?.playbackState == Player.STATE_READY })
        val volume = view.findViewById<TextView>(R.id.zvideo_volume)
        assertEquals("Sound on", volume.text.toString())
        volume.performClick()
        assertTrue(Host.idleUntil { volume.text.toString() == "Muted" })
        // Muting sets the player volume to 0, and unmuting restores it to 1.
        assertEquals(0f, player!!.volume)
        volume.performClick()
        assertTrue(Host.idleUntil { volume.text.toString() == "Sound on" })
        assertEquals(1f, player!!.volume)
    }

    @Test
    fun draggingTheBarSeeksAndPlaysOn() {
        load(seconds = 4, autoPlay = true)
        assertTrue(Host.idleUntil { view.viewModel.isPlaying() })
        val bar = view.findViewById<SeekBar>(R.id.zvideo_seekbar)
        // Enabled here because a disabled SeekBar ignores touches.
        bar.isEnabled = true
        // Three quarters of the track inside the padding. For the 4 s clip that is about 3000 ms,
        // hence the 2500..3500 window below.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * 3 / 4f
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        // Pressing the bar stops playback while the thumb is held.
        assertFalse(player!!.playWhenReady)
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        // Release seeks to the touched point, and playback then resumes.
        assertTrue(player!!.currentPosition in 2500L..3500L)
        assertTrue(Host.idleUntil { view.viewModel.isPlaying() })
    }

    @Test
    fun endOfPlaybackRewindsPaused() {
        load(seconds = 1, autoPlay = true)
        assertTrue(Host.idleUntil { view.viewModel.isPlaying() })
        // At the end of a 1 s clip the player goes back to READY, not ENDED, stays paused, and
        // sits at position 0.
        assertTrue(Host.idleUntil { !view.viewModel.isPlaying() && player?.playbackState == Player.STATE_READY })
        assertEquals(0L, player!!.currentPosition)
        assertEquals("Play", playButton.text.toString())
    }

    @Test
    fun pauseAndDetachKeepPositionAndResumePrepares() {
        load(seconds = 4, autoPlay = true)
        assertTrue(Host.idleUntil { (player?.currentPosition ?: 0) > 1000 })
        // Pausing the activity releases the player and keeps the position in resumePosition.
        controller.pause()
        assertEquals(null, player)
        val kept = view.viewModel.resumePosition
        assertTrue(kept > 1000)
        controller.resume()
        assertTrue(Host.idleUntil { player?.playbackState == Player.STATE_READY })
        // On resume a new player is prepared from the kept position, so it never starts earlier.
        assertTrue(player!!.currentPosition >= kept)

        // Detach and attach are called directly and must keep and restore the position the same
        // way.
        view.onDetachFromWindow()
        assertEquals(null, player)
        view.onAttachToWindow()
        assertTrue(Host.idleUntil { player?.playbackState == Player.STATE_READY })
        assertTrue(player!!.currentPosition >= kept)
    }

    @Test
    fun controlsHideWhilePlayingButNotWhilePaused() {
        // An 8 s clip keeps playing long enough for the controls to hide.
        load(seconds = 8, autoPlay = true)
        assertTrue(Host.idleUntil { view.viewModel.isPlaying() })
        assertTrue(Host.idleUntil { view.hideableGroup!!.visibility == View.GONE })

        playButton.performClick()
        assertTrue(Host.idleUntil { !view.viewModel.isPlaying() })
        // Pausing brings the controls back.
        assertEquals(View.VISIBLE, view.hideableGroup!!.visibility)
        // While paused they stay visible however long the wait.
        assertFalse(Host.idleUntil(6_000) { view.hideableGroup!!.visibility == View.GONE })
        // A touch on the view hides the visible controls at once.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.GONE, view.hideableGroup!!.visibility)
    }
}
