/*
 * Turns a tap on the camera preview into a CameraX autofocus request at the tapped point, while
 * pinch gestures go to the scale detector. Every event first goes to the ScaleGestureDetector. A
 * finger lift that is not part of a pinch builds a metering point from the view finder's size,
 * shows the focus overlay and starts focusing through the preview's camera controller. When the
 * result arrives on the preview's executor, the overlay blinker is told whether focus succeeded
 * and is then run.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import com.zomato.ui.atomiclib.init.AtomicUiKit

class TouchFocusListener(
    private val scaleDetector: ScaleGestureDetector,
    private val cameraPreview: CameraXPreview
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The detector is fed before the action check, so its pinch state is current when
        // ACTION_UP checks isInProgress.
        scaleDetector.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Claiming the down event is what makes the view deliver the matching up event.
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (scaleDetector.isInProgress) {
                    return false
                }
                val originalWidth: Int = cameraPreview
                    .viewFinder!!.width
                val originalHeight: Int = cameraPreview
                    .viewFinder!!.height
                // The factory maps view pixels to normalised points. For example, a tap at (540,
                // 960) in a 1080×1920 view finder becomes the centre point.
                val factory = SurfaceOrientedMeteringPointFactory(
                    originalWidth.toFloat(),
                    originalHeight.toFloat()
                )
                val autoFocusPoint = factory.createPoint(event.x, event.y)
                try {
                    cameraPreview.showInitialOverlap(event.x, event.y)
                    val result = cameraPreview.cameraController?.cameraControl?.startFocusAndMetering(
                        FocusMeteringAction.Builder(
                            autoFocusPoint,
                            FocusMeteringAction.FLAG_AF
                        )
                            .disableAutoCancel()
                            .build())
                    result?.addListener(
                        Runnable {
                            try {
                                val focusDone = result.get()
                                val blinker = cameraPreview.overlayBlinker
                                if (blinker != null) {
                                    // A null result and a failed focus both report false.
                                    blinker.focused = focusDone?.isFocusSuccessful == true
                                    blinker.run()
                                }
                            } catch (t: Throwable) {
                                AtomicUiKit.logException(t)
                            }
                        }, cameraPreview.executor)
                } catch (e: CameraInfoUnavailableException) {
                    AtomicUiKit.logException(e)
                } catch (t: Throwable) {
                    AtomicUiKit.logException(t)
                }
                return true
            }
        }
        // For move and other events, the touch is consumed only while a pinch is in progress.
        return scaleDetector.isInProgress
    }
}
