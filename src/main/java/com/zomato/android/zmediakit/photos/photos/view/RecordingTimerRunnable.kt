/*
 * Once-a-second recording tick. Each run either stops recording at the time limit or updates the
 * timer text and schedules itself again on the activity's timer handler.
 */
package com.zomato.android.zmediakit.photos.photos.view

import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.utils.ActivityViewUtils
import com.zomato.android.zmediakit.utils.FileUtils
import com.zomato.ui.atomiclib.init.AtomicUiKit

class RecordingTimerRunnable(private val activity: CameraActivity) : Runnable {
    override fun run() {
    if (activity.getRecordedTime() >= activity.getMaxRecordingSecondsAllowed()) {
      ActivityViewUtils.showToastIfAlive(activity, AtomicUiKit.getString(R.string.max_video_time_reached))
      activity.stopRecording()
    } else {
      // selectedPosition goes up by one on each tick that does not stop recording.
      if (activity.mediaPickerViewModel != null) activity.mediaPickerViewModel?.selectedPosition = activity.mediaPickerViewModel?.selectedPosition!! + 1
      val timerTextView = activity.timerTextView
      // Recorded time is in seconds and is scaled to milliseconds for formatting, e.g. 2.5 → 2500.
      timerTextView?.text = FileUtils.getTimeString((activity.getRecordedTime() * 1000.0).toLong())
      val cameraPreview = activity.cameraPreview
      // Rescheduling happens only while the activity is alive and still recording, so the loop
      // ends by itself when recording stops.
      if (activity.isFinishing.not() and activity.isDestroyed.not() && cameraPreview != null && cameraPreview.isRecording()) activity.getTimerHandler().postDelayed(this, 1000)
    }
  }
}
