/*
 * Extends the media3 PlayerView into a video player whose custom control overlays are inflated
 * from two styleable layouts: one fades in and out on touch, the other stays on screen. Playback
 * runs through a lazily created VideoPlayerController. The view passes itself to that controller
 * and implements its PlayerStateListener callbacks, which update the play button, volume, time
 * text and seek bar helpers. Each helper is bound by id to a view inside the inflated layouts.
 * Data enters through setData. A main-thread handler hides the fading group five seconds after
 * playback starts or after a touch reveals it, and a pause or a new touch cancels that pending
 * hide.
 */
package com.zomato.android.zmediakit.video.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.media3.ui.PlayerView
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.utils.ActivityViewUtils
import com.zomato.android.zmediakit.video.helper.viewhelper.LifecycleAwareView
import com.zomato.android.zmediakit.video.helper.viewhelper.PlaybackControl
import com.zomato.android.zmediakit.video.helper.viewhelper.PlayPauseButtonHelper
import com.zomato.android.zmediakit.video.helper.viewhelper.PlayerLifecycleObserver
import com.zomato.android.zmediakit.video.helper.viewhelper.ProgressBarHelper
import com.zomato.android.zmediakit.video.helper.viewhelper.PlayerDisplayControl
import com.zomato.android.zmediakit.video.helper.viewhelper.SeekTimeHelper
import com.zomato.android.zmediakit.video.helper.viewhelper.TimeTextHelper
import com.zomato.android.zmediakit.video.helper.viewhelper.VolumeButtonHelper
import com.zomato.android.zmediakit.video.helper.viewhelper.PlayerStateControl
import com.zomato.android.zmediakit.video.model.ZBaseVideoData
import com.zomato.android.zmediakit.video.viewmodel.VideoPlayerController
import com.zomato.sushilib.utils.theme.ResourceThemeResolver
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.WindowAwareItemViewHolder

open class ZomatoVideoPlayerView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : PlayerView(ctx, attrs, defStyleAttr),
    VideoPlayerController.PlayerStateListener,
    LifecycleObserver,
    WindowAwareItemViewHolder {

    companion object {
        const val POST_DELAY = 1000L
        /**
         * Delay in milliseconds before the fading group hides itself, 5 * 1000 = 5000.
         */
        const val HIDEABLE_TIMEOUT = 5 * 1000L
    }

    // UI elements
    var hideableGroup: View? = null
    /**
     * Unlike hideableGroup, this group is never hidden by touches or by the auto-hide timer.
     */
    var nonHideableGroup: View? = null

    /**
     * Created on first access with the application context rather than the view's context;
     * subclasses may override this or any helper below.
     */
    open val viewModel: VideoPlayerController by lazy {
        createViewModel(ctx, this)
    }
    open val lifeCycleHelper: LifecycleAwareView by lazy {
        createLifeCycleHelper(this)
    }
    open val playButtonViewHelper: PlaybackControl by lazy {
        createPlayButtonHelper(this)
    }
    open val volumeButtonViewHelper: PlayerStateControl by lazy {
        createVolumeHelper(this)
    }
    open val seekTimeViewHelper: SeekTimeHelper by lazy {
        createSeekTimeHelper(this)
    }
    open val seekBarViewHelper: PlayerDisplayControl by lazy {
        createSeekBarHelper(this)
    }

    /**
     * The controls colour comes from the config when given, otherwise from the theme's
     * themeColor500 attribute. The data is stored on the controller before preparePlayer so the
     * prepare step sees the new video.
     */
    fun setData(videoData: ZBaseVideoData) {
        seekBarViewHelper.setBackgroundColor(
            videoData.videoConfig?.controlsColor
                ?: ResourceThemeResolver.getThemedColorFromAttr(context, com.zomato.sushilib.R.attr.themeColor500)
        )
        viewModel.videoData = videoData
        viewModel.preparePlayer(0)

        // Only an explicit true starts playback, so a null config or a null autoPlay leaves the
        // video waiting for a tap.
        if (videoData.videoConfig?.autoPlay == true) {
            playButtonViewHelper.play()
            viewModel.play()
        }
    }

    /**
     * Bound to the main looper, so the hide runnable always runs on the UI thread where view
     * visibility may be changed.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hideControls(this) }

    /**
     * Reads the two overlay layout ids from XML attributes and falls back to the library's default
     * layouts when they are absent.
     */
    init {
        val styledAttributes =
            ctx.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ZomatoVideoPlayerView,
                defStyleAttr,
                defStyleRes
            )
        val hideableLayout = styledAttributes.getResourceId(
            R.styleable.ZomatoVideoPlayerView_hideable_layout,
            R.layout.video_hideable_bottom
        )
        val nonHideableLayout = styledAttributes.getResourceId(
            R.styleable.ZomatoVideoPlayerView_non_hideable_layout,
            R.layout.video_non_hideable
        )
        // Recycled once both ids are read, since the TypedArray is not used afterwards.
        styledAttributes.recycle()

        // Inflated with no parent, then added as direct children of this view so they draw over
        // the video surface.
        hideableGroup = LayoutInflater.from(ctx).inflate(hideableLayout, null).also {
            removeView(hideableGroup)
            addView(it)
        }
        nonHideableGroup = LayoutInflater.from(ctx).inflate(nonHideableLayout, null).also {
            removeView(nonHideableGroup)
            addView(it)
        }

        // Turns off PlayerView's built-in controller so the inflated overlays are the only
        // controls shown.
        setUseController(false)
        // The first access here creates the helpers, and through them the controller. Each helper
        // calls findViewById, so the overlays must already be added above or its view lookup finds
        // nothing.
        playButtonViewHelper.release()
        volumeButtonViewHelper.prepare()
        seekTimeViewHelper.resetTimeText()
        seekBarViewHelper.hideControls()
        playButtonViewHelper.stop()
        volumeButtonViewHelper.start()
        seekBarViewHelper.reset()

        // Prefers the lifecycle of the last fragment in the activity's fragment manager and falls
        // back to the activity's lifecycle. Non-AppCompat activities bind nothing.
        val activity = getActivity(ctx)
        if (activity is AppCompatActivity) {
            val lifecycle =
                activity.supportFragmentManager.fragments.lastOrNull()?.lifecycle
            if (lifecycle != null) {
                lifeCycleHelper.bindLifecycle(lifecycle)
            } else {
                lifeCycleHelper.bindLifecycle(activity.lifecycle)
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears and returns null once the chain
     * reaches a context that is not a wrapper.
     */
    private fun getActivity(context: Context): Context? {
        var ctx: Any? = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity || ctx is Fragment) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                // Any touch cancels a pending auto-hide first, so an older timer cannot hide
                // controls the user just revealed.
                handler.removeCallbacksAndMessages(null)

                if (hideableGroup?.visibility == View.VISIBLE) {
                    hideableGroup?.let { ActivityViewUtils.fadeVisibility(it, View.GONE) }
                } else {
                    hideableGroup?.let { ActivityViewUtils.fadeVisibility(it, View.VISIBLE) }
                    // Auto-hide is scheduled only during playback; while paused, the revealed
                    // controls stay until the next tap.
                    if (viewModel.isPlaying()) {
                        handler.postDelayed(hideRunnable, HIDEABLE_TIMEOUT)
                    }
                }
            }
        }
        // The event is always passed on to PlayerView, so this toggle never consumes the touch
        // itself.
        return super.onTouchEvent(event)
    }

    override fun onErrorState() {
        playButtonViewHelper.pause()
    }

    override fun onLoadingState(isLoading: Boolean) {}

    override fun onPreparedState(duration: Long?) {
        // Hands the prepared player to PlayerView so it renders frames, then gives the seek bar
        // the reported duration.
        player = viewModel.player
        seekBarViewHelper.seekTo(duration)
    }

    override fun onPlayingState() {
        // Playback start schedules the 5000 ms hide without showing the controls first.
        handler.postDelayed(hideRunnable, HIDEABLE_TIMEOUT)
        playButtonViewHelper.play()
    }

    /**
     * Pausing reveals the seek bar controls and the fading group at once, without a fade, and
     * cancels any pending hide so they stay visible.
     */
    override fun onPausedState() {
        seekBarViewHelper.showControls()
        handler.removeCallbacksAndMessages(null)
        hideableGroup?.visibility = View.VISIBLE
        playButtonViewHelper.pause()
    }

    override fun seekTimeChanged(timeInMilliseconds: Long) {
        // With no player the duration falls back to 0 for the time text.
        seekTimeViewHelper.setTimeText(timeInMilliseconds, viewModel.player?.duration ?: 0L)
        seekBarViewHelper.setPosition(timeInMilliseconds)
    }

    override fun volumeChanged(volume: Float) {
        // Only an exact 0f counts as muted; any other level, for example 0.5f, takes the unmuted
        // branch.
        if (volume == 0f) volumeButtonViewHelper.stop() else volumeButtonViewHelper.release()
    }

    override fun onEndedState() {}

    /**
     * Forwards to PlayerView's onResume and makes the fading group visible again.
     */
    override fun onResumeView() {
        super.onResume()
        hideableGroup?.visibility = View.VISIBLE
        viewModel.player?.duration
        seekBarViewHelper.setMuted(true)
    }

    override fun onPauseView() {
        // Cancels any pending auto-hide so no hide runs while the view is paused.
        super.onPause()
        seekBarViewHelper.setMuted(false)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The lifecycle helper is a LifecycleAwareView, which is also a WindowAwareItemViewHolder, so
     * it receives the window events.
     */
    override fun onAttachToWindow() {
        lifeCycleHelper.onAttachToWindow()
    }

    override fun onDetachFromWindow() {
        lifeCycleHelper.onDetachFromWindow()
    }

    private fun createViewModel(context: Context, view: ZomatoVideoPlayerView) = VideoPlayerController(context.applicationContext, view)
    private fun createLifeCycleHelper(view: ZomatoVideoPlayerView) = PlayerLifecycleObserver(view.viewModel)
    private fun createPlayButtonHelper(view: ZomatoVideoPlayerView) = PlayPauseButtonHelper(view.findViewById(R.id.zvideo_play), view.viewModel)
    private fun createVolumeHelper(view: ZomatoVideoPlayerView) = VolumeButtonHelper(view.findViewById(R.id.zvideo_volume), view.viewModel)
    private fun createSeekTimeHelper(view: ZomatoVideoPlayerView) = TimeTextHelper(view.findViewById(R.id.zvideo_seek_time))
    private fun createSeekBarHelper(view: ZomatoVideoPlayerView) = ProgressBarHelper(view.findViewById(R.id.zvideo_seekbar), view.viewModel)

    // Hides the controls only while the video keeps playing
    private fun hideControls(view: ZomatoVideoPlayerView) {
        // Playback may have paused since the runnable was posted, so the state is checked again
        // when it fires.
        if (view.viewModel.isPlaying()) {
            view.hideableGroup?.let { ActivityViewUtils.fadeVisibility(it, View.GONE) }
        }
    }
}
