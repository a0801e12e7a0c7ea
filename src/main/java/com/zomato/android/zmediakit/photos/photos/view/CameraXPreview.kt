/*
 * Wraps a CameraX LifecycleCameraController that is bound to a lifecycle owner and shown in an
 * optional PreviewView, and offers photo and video capture to files with results reported through
 * LiveData. Construction binds the controller and attaches it to the view finder. Once the camera
 * provider future completes on the main executor, it installs pinch zoom and touch handling, which
 * wait until the view finder has a nonzero size. Capture callbacks run on one background executor,
 * and each result is posted as a pair of a response code and the saved Uri, after the file is
 * handed to the media scanner. The recording field holds the active video Recording from
 * captureVideo until stopRecording or finalization.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ScaleGestureDetector
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController.IMAGE_ANALYSIS
import androidx.camera.view.CameraController.IMAGE_CAPTURE
import androidx.camera.view.CameraController.VIDEO_CAPTURE
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.camera.view.video.AudioConfig
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.init.ZMediaKit
import com.zomato.ui.atomiclib.init.AtomicUiKit
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraXPreview @JvmOverloads constructor(
    private val context: Context,
    lifecycleOwner: LifecycleOwner,
    val viewFinder: PreviewView?,
    private val focusOverlay: ImageView? = null,
    private val previewOverlay: ImageView? = null
) {

    /**
     * This single thread runs every image-saved and video-event callback, which is why results
     * reach the LiveData through postValue.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    var cameraController: LifecycleCameraController? = null

    /**
     * This main-thread handler exists only when a preview overlay was given, and it ends the
     * capture flicker.
     */
    var handler: Handler? = null

    init {
        cameraController = LifecycleCameraController(context)
        cameraController?.bindToLifecycle(lifecycleOwner)
        viewFinder?.controller = cameraController
        // This runs after the controller is attached to the view finder, because the touch setup
        // it schedules reads the view finder.
        startCamera()
        if (previewOverlay != null) {
            handler = Handler(Looper.getMainLooper())
        }
    }

    fun clean() {
        executor.shutdown()
        overlayBlinker = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        cameraController = null
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun enableVideoCapture() {
        // This replaces the enabled use cases with video only, so photo capture and analysis stay
        // off until enablePhotoCapture is called.
        cameraController?.setEnabledUseCases(VIDEO_CAPTURE)
    }

    fun enablePhotoCapture() {
        // The bitwise OR combines the use-case flags so photo capture and image analysis are
        // enabled together, replacing video capture.
        cameraController?.setEnabledUseCases(IMAGE_CAPTURE or IMAGE_ANALYSIS)
    }

    fun setFlashMode(flashMode: Int) {
        cameraController?.imageCaptureFlashMode = flashMode
    }

    fun getFlashMode(): Int? {
        // This is null when there is no controller.
        return cameraController?.imageCaptureFlashMode
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun isRecording(): Boolean {
        // A missing controller, or any exception from the recording query, both report false.
        return try {
            cameraController?.isRecording ?: false
        } catch (e: Exception) {
            AtomicUiKit.logException(e)
            false
        }
    }

    fun capturePhoto(imageFile: File, captureResponse: MutableLiveData<Pair<Int, Uri?>>) {
        val metadata = ImageCapture.Metadata().apply {
            // The saved image is marked as not mirrored horizontally.
            isReversedHorizontal = false
        }
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(imageFile)
            .setMetadata(metadata)
            .build()
        // The flicker starts before takePicture so the preview blanks right at the shutter press.
        showCaptureFlicker()

        cameraController?.takePicture(
            outputOptions,
            executor,
            object : ImageCapture.OnImageSavedCallback {
                // This matches the scanFile completion callback's path and uri parameters, but
                // only the uri is logged.
                fun logImageScanned(path: String?, uri: Uri?) {
                    AtomicUiKit.log(
                        TAG,
                        "Image capture scanned into media store: $uri"
                    )
                }

                override fun onError(exception: ImageCaptureException) {
                    ZMediaKit.communicator?.zLoggerELog(
                        TAG,
                        "Photo capture failed: ${exception.message}",
                        exception
                    )
                    captureResponse.postValue(CAPTURE_RESPONSE_FAIL to null)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // When the output reports no Uri, this falls back to a file Uri built from
                    // imageFile.
                    val savedUri = output.savedUri ?: Uri.fromFile(imageFile)
                    AtomicUiKit.log(TAG, "Photo capture succeeded: $savedUri")
                    // The MIME type comes from the file extension, for example "jpg" gives
                    // image/jpeg.
                    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        savedUri.toFile().extension
                    )
                    val path = savedUri.toFile().absolutePath
                    MediaScannerConnection.scanFile(
                        context, arrayOf(path), arrayOf(mime), ::logImageScanned
                    )
                    // Success is posted as soon as scanning starts, not when it finishes; scan
                    // completion only logs.
                    captureResponse.postValue(CAPTURE_RESPONSE_SUCCESS to savedUri)
                }
            }
        )
    }

    private fun onVideoRecordEvent(
        captureResponse: MutableLiveData<Pair<Int, Uri?>>,
        event: VideoRecordEvent
    ) {
        // Only Finalize events produce a result; start and status events are ignored.
        if (event is VideoRecordEvent.Finalize) {
            if (!event.hasError()) {
                val uri = event.outputResults.outputUri
                AtomicUiKit.log(TAG, "Video capture succeeded: $uri")
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    uri.toFile().extension
                )
                val path = uri.toFile().absolutePath
                MediaScannerConnection.scanFile(
                    context, arrayOf(path), arrayOf(mime), ::logVideoScanned
                )
                captureResponse.postValue(CAPTURE_RESPONSE_SUCCESS to event.outputResults.outputUri)
                // Clearing the field after finalize means stopRecording no longer targets the
                // finished recording.
                recording = null
            } else {
                ZMediaKit.communicator?.zLoggerELog(
                    TAG,
                    "Video capture failed: ${event.cause}",
                    Exception("Video capture failed: ", event.cause)
                )
                captureResponse.postValue(CAPTURE_RESPONSE_FAIL to null)
                recording = null
            }
        }
    }

    /**
     * This holds the active recording from captureVideo, and is cleared by stopRecording or when
     * the recording finalizes.
     */
    private var recording: Recording? = null

    @SuppressLint("UnsafeOptInUsageError", "MissingPermission")
    fun captureVideo(videoFile: File, captureResponse: MutableLiveData<Pair<Int, Uri?>>) {
        cameraController?.let {
            // A second call while recording throws instead of starting an overlapping recording.
            if (it.isRecording) {
                throw Exception("Already Recording!")
            }
        }

        val outputOptions = FileOutputOptions.Builder(videoFile).build()
        // AudioConfig.create(true) records audio too, and the MissingPermission lint is
        // suppressed, so the caller must already hold the audio permission. Events arrive on the
        // executor.
        recording = cameraController?.startRecording(
            outputOptions, AudioConfig.create(true), executor
        ) { event ->
            onVideoRecordEvent(captureResponse, event)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun stopRecording() {
        cameraController?.let {
            // The recording stops only if the controller reports recording; the Finalize event
            // that follows posts the result through onVideoRecordEvent.
            if (it.isRecording) {
                recording?.stop()
                recording = null
            }
        }
    }

    private fun showCaptureFlicker() {
        // This swaps the view finder for previewOverlay for FLICKER_PREVIEW_DURATION, which is 100
        // ms, and then endCaptureFlicker restores it. Without a previewOverlay nothing happens.
        previewOverlay?.let {
            it.visibility = View.VISIBLE
            viewFinder?.visibility = View.INVISIBLE
            handler?.postDelayed({ endCaptureFlicker(this) }, FLICKER_PREVIEW_DURATION)
        }
    }

    var overlayBlinker: OverlayBlinker? = null

    /**
     * When run, it tints the focus overlay green if focused and red otherwise, then hides it 500
     * ms later using its own main-thread handler.
     */
    inner class OverlayBlinker : Runnable {

        private val handler: Handler = Handler(Looper.getMainLooper())

        var focused = false

        private val hideRunnable = Runnable {
            hideOverlay(this@CameraXPreview)
        }

        private fun hideOverlay(preview: CameraXPreview) {
            preview.focusOverlay?.visibility = View.GONE
        }

        override fun run() {
            if (focused) {
                focusOverlay?.setImageDrawable(
                    AtomicUiKit.getDrawable(R.drawable.camera_overlay_green)
                )
            } else {
                focusOverlay?.setImageDrawable(
                    AtomicUiKit.getDrawable(R.drawable.camera_overlay_red)
                )
            }
            handler.postDelayed(hideRunnable, 500)
        }
    }

    private fun setUpTouchOps(cameraXPreview: CameraXPreview) {
        val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Pinch zoom multiplies the current zoom ratio by the gesture's scale factor. For
                // example, a ratio of 2.0 with a scale of 1.1 requests 2.2. With no zoom state the
                // base is 0.
                val zoomRatio = cameraXPreview.cameraController?.cameraInfo?.zoomState?.value?.zoomRatio ?: 0F
                cameraXPreview.cameraController?.cameraControl?.setZoomRatio(zoomRatio * detector.scaleFactor)
                return true
            }
        }
        val detector = ScaleGestureDetector(cameraXPreview.context, scaleListener)
        viewFinder?.let {
            // The touch listener is attached only once the view finder has been measured with a
            // nonzero size.
            it.viewTreeObserver.addOnGlobalLayoutListener(AfterMeasuredListener(it) {
                it.setOnTouchListener(TouchFocusListener(detector, cameraXPreview))
            })
        }

        if (cameraXPreview.focusOverlay != null) {
            overlayBlinker = OverlayBlinker()
        }
    }

    // Shows the focus overlay, shifted up and left of the touch point
    fun showInitialOverlap(x: Float, y: Float) {
        // This uses the neutral camera_overlay drawable, not the green or red ones OverlayBlinker
        // sets, and bringToFront keeps it above the view finder.
        focusOverlay?.let {
            it.x = x - 100
            it.y = y - 100
            it.setImageDrawable(AtomicUiKit.getDrawable(R.drawable.camera_overlay))
            it.visibility = View.VISIBLE
            it.bringToFront()
        }
    }

    private fun startCamera() {
        // The listener runs on the main thread once the provider future completes, so touch setup
        // waits for the camera provider.
        ProcessCameraProvider.getInstance(context).addListener(
            {
                setUpTouchOps(this)
            },
            ContextCompat.getMainExecutor(context)
        )
    }

    companion object {

        private const val TAG = "CameraXPreview"
        /**
         * These codes are the first element of every posted pair; a failure always carries a null
         * Uri.
         */
        const val CAPTURE_RESPONSE_SUCCESS = 0
        const val CAPTURE_RESPONSE_FAIL = 1

        const val FLICKER_PREVIEW_DURATION = 100L
        /**
         * This lives in the companion, so it takes the preview explicitly; it undoes
         * showCaptureFlicker.
         */
        private fun endCaptureFlicker(preview: CameraXPreview) {
            preview.previewOverlay?.visibility = View.INVISIBLE
            preview.viewFinder?.visibility = View.VISIBLE
        }

        private fun logVideoScanned(path: String?, uri: Uri?) {
            AtomicUiKit.log(TAG, "Video capture scanned into media store: $uri")
        }
    }
}
