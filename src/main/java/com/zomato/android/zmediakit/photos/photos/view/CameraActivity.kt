/*
 * The camera screen. It asks for the camera (and, for videos, the microphone), shows the CameraX
 * preview with a flash toggle and tap to focus, and captures photos or records videos as the media
 * type allows, with a running timer that stops at the maximum seconds. Each successful capture
 * response joins MediaPickerViewModel's selected paths, up to the limits, and the strip of captured
 * items, where the cross removes one and a tap opens it full screen. Done asks to save or discard
 * through SaveImagesDialogListener, and the saved items go back to the caller under IMAGE_PATHS.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCapture
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.init.ZMediaKit
import com.zomato.android.zmediakit.photos.photos.MediaUtils
import com.zomato.android.zmediakit.photos.photos.model.CameraPreviewItemData
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.MediaType
import com.zomato.android.zmediakit.photos.photos.model.PreviewItemDataType
import com.zomato.android.zmediakit.photos.photos.rv.renderers.CameraPreviewItemRenderer
import com.zomato.android.zmediakit.photos.photos.viewmodel.MediaPickerViewModel
import com.zomato.android.zmediakit.utils.ActivityViewUtils
import com.zomato.android.zmediakit.utils.FileUtils.Companion.getMediaDuration
import com.zomato.android.zmediakit.utils.FileUtils.Companion.isFileTypeImage
import com.zomato.kits.zcommonscore.base.views.activities.BaseActivity
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.atomiclib.snippets.dialog.ZCustomDialog
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.UniversalAdapter
import java.io.File

/**
 * Implements the captured strip's item callbacks: onItemClicked opens an item full screen and
 * onCrossButtonClicked removes it.
 */
class CameraActivity : BaseActivity(), CameraImageItemView.CameraImageItemViewInteraction {

    /**
     * The implementation held in onImagesMovedListener ends the screen with the given paths as its
     * result, through setResultAndFinish.
     */
    interface OnImagesMovedListener {
        fun onImagesMoved(paths: ArrayList<String>)
    }

    /**
     * Holds the limits and selected paths for the whole capture session; it is set in onCreate, so
     * other methods reach it through safe calls.
     */
    var mediaPickerViewModel: MediaPickerViewModel? = null
    /**
     * Stays null until the camera permission is granted and CameraXPreview builds without
     * throwing; while it is null the capture, record and flash calls do nothing.
     */
    var cameraPreview: CameraXPreview? = null
    var timerTextView: TextView? = null
    var progressView: View? = null
    val onImagesMovedListener = object : OnImagesMovedListener {
        override fun onImagesMoved(paths: ArrayList<String>) = setResultAndFinish(paths)
    }

    /** Capture responses as CameraXPreview posts them: a response code and the saved file's uri. */
    val captureResponse = MutableLiveData<Pair<Int, Uri?>>()
    /**
     * The recording timer runnable is posted on this main-thread handler. stopRecording and
     * onDestroy clear every pending post, which stops the timer.
     */
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Zero means no recording runs; getRecordedTime reads it that way, and stopRecording resets
     * it.
     */
    private var recordingStartedAt = 0L
    /**
     * Captured items in capture order; selectedPosition is an index into this list.
     */
    private val capturedItems = ArrayList<CameraPreviewItemData>()
    /**
     * The adapter gets a fresh copy of capturedItems each time they change, never the list itself.
     */
    private val capturedAdapter = UniversalAdapter(listOf(CameraPreviewItemRenderer(this)))
    private lateinit var photoButton: TextView
    private lateinit var videoButton: TextView
    private lateinit var doneButton: View
    private lateinit var flashToggle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // Scoped to this activity, so the selection survives configuration changes.
        val viewModel = ViewModelProvider(this, MediaPickerViewModel.ViewModelFactory())[MediaPickerViewModel::class.java]
        mediaPickerViewModel = viewModel
        // Each launch extra overrides the view model's default; a missing extra keeps that
        // default.
        viewModel.maxSelectionCount = intent.getIntExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, viewModel.maxSelectionCount)
        viewModel.maxImageCount = intent.getIntExtra(SELECT_MULTIPLE_MAX_ALLOWED_LIMIT, viewModel.maxImageCount)
        viewModel.maxVideoDuration = intent.getIntExtra(MediaConstants.MAX_VIDEO_SECONDS_ALLOWED, viewModel.maxVideoDuration)
        // Only a limit above one allows multiple, so a limit of 1 gives false.
        viewModel.allowMultiple = viewModel.maxSelectionCount > 1
        viewModel.cameraModeLiveData.value = when (MediaUtils.parseMediaType(intent.getStringExtra(MediaConstants.MEDIA_TYPE))) {
            MediaType.IMAGES -> CameraMode.PHOTO
            MediaType.VIDEOS -> CameraMode.VIDEO
            MediaType.IMAGES_AND_VIDEOS -> CameraMode.PHOTO_AND_VIDEO
        }

        timerTextView = findViewById(R.id.timer_text)
        progressView = findViewById(R.id.progress_view)
        photoButton = findViewById(R.id.capture_photo)
        videoButton = findViewById(R.id.capture_video)
        doneButton = findViewById(R.id.done_button)
        flashToggle = findViewById(R.id.flash_toggle)
        // In PHOTO_AND_VIDEO both capture buttons show; PHOTO hides the video button and VIDEO
        // hides the photo button.
        photoButton.visibility = if (viewModel.cameraModeLiveData.value != CameraMode.VIDEO) View.VISIBLE else View.GONE
        videoButton.visibility = if (viewModel.cameraModeLiveData.value != CameraMode.PHOTO) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.captured_list).apply {
            layoutManager = LinearLayoutManager(this@CameraActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = capturedAdapter
        }
        // The back arrow goes through the dispatcher, so it takes the same path as system back.
        findViewById<View>(R.id.back_arrow).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        photoButton.setOnClickListener { capturePhoto() }
        // One button both starts and stops a recording, chosen by whether the preview is recording
        // now.
        videoButton.setOnClickListener { if (cameraPreview?.isRecording() == true) stopRecording() else captureVideo() }
        flashToggle.setOnClickListener { toggleFlash() }
        // The save or discard choice is handled by SaveImagesDialogListener.
        doneButton.setOnClickListener {
            ZCustomDialog(this, null, getString(R.string.save_captured_media), getString(R.string.save), getString(R.string.discard),
                SaveImagesDialogListener(this)).show()
        }
        // Back closes an open full-screen preview fragment first; otherwise it finishes without
        // calling setResult, so the caller gets the default cancelled result.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    ZMediaKit.communicator?.trackCameraBackButtonPressed()
                    finish()
                }
            }
        })
        captureResponse.observe(this, ::onCaptureResponse)

        // Photo-only mode asks for the camera alone; any mode that can record also asks for the
        // microphone.
        val permissions = if (viewModel.cameraModeLiveData.value == CameraMode.PHOTO) arrayOf(Manifest.permission.CAMERA)
            else arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Only the camera grant starts the preview, so a denied microphone still leaves a working
        // preview. Registering here in onCreate matters because the Activity Result API needs
        // launchers registered before the activity starts.
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted[Manifest.permission.CAMERA] == true) startPreview()
        }.launch(permissions)
    }

    private fun startPreview() {
        // A failing constructor is logged and leaves cameraPreview null rather than crashing the
        // screen.
        cameraPreview = try {
            CameraXPreview(this, this, findViewById(R.id.view_finder), findViewById(R.id.focus_overlay), findViewById(R.id.preview_overlay))
        } catch (e: Exception) {
            AtomicUiKit.logException(e)
            null
        }
        // VIDEO mode binds video capture at once. PHOTO and PHOTO_AND_VIDEO start in photo
        // capture, and the mixed mode switches to video only while a recording runs.
        if (mediaPickerViewModel?.cameraModeLiveData?.value == CameraMode.VIDEO) cameraPreview?.enableVideoCapture() else cameraPreview?.enablePhotoCapture()
        updateFlashText()
    }

    /**
     * Uses the app's external files directory, falling back to internal filesDir when external
     * storage is unavailable and getExternalFilesDir returns null.
     */
    private fun captureFile(prefix: String) = File(getExternalFilesDir(null) ?: filesDir, MediaUtils.generateFileName(prefix))

    private fun capturePhoto() {
        ZMediaKit.communicator?.trackCameraPictureTakenEvent()
        cameraPreview?.capturePhoto(captureFile("Camera"), captureResponse)
    }

    private fun captureVideo() {
        // Without a preview nothing is tracked and no recording state is set.
        val preview = cameraPreview ?: return
        ZMediaKit.communicator?.trackCameraVideoRecordStartEvent()
        preview.enableVideoCapture()
        preview.captureVideo(captureFile("Video"), captureResponse)
        // The start time is taken from elapsedRealtime, which keeps counting through deep sleep
        // and ignores wall-clock changes, so the timer stays steady.
        recordingStartedAt = SystemClock.elapsedRealtime()
        videoButton.setText(R.string.stop)
        timerTextView?.visibility = View.VISIBLE
        timerHandler.post(RecordingTimerRunnable(this))
    }

    fun stopRecording() {
        cameraPreview?.stopRecording()
        // Passing null removes every pending timer post, not just one.
        timerHandler.removeCallbacksAndMessages(null)
        recordingStartedAt = 0L
        videoButton.setText(R.string.record)
        timerTextView?.visibility = View.INVISIBLE
        ZMediaKit.communicator?.trackCameraVideoRecordEndEvent()
        // In mixed mode the preview goes back to photo capture after each recording.
        if (mediaPickerViewModel?.cameraModeLiveData?.value == CameraMode.PHOTO_AND_VIDEO) cameraPreview?.enablePhotoCapture()
    }

    /** Seconds since the recording started, 0 while none runs. */
    fun getRecordedTime(): Double =
        if (recordingStartedAt == 0L) 0.0 else (SystemClock.elapsedRealtime() - recordingStartedAt) / 1000.0

    /**
     * The 30 is used only when the view model is missing.
     */
    fun getMaxRecordingSecondsAllowed(): Int = mediaPickerViewModel?.maxVideoDuration ?: 30

    fun getTimerHandler(): Handler = timerHandler

    private fun toggleFlash() {
        // Anything but ON, including the value from a missing preview, picks ON, so repeated taps
        // alternate between ON and OFF.
        val mode = if (cameraPreview?.getFlashMode() == ImageCapture.FLASH_MODE_ON) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON
        cameraPreview?.setFlashMode(mode)
        ZMediaKit.communicator?.trackCameraFlashToggle(mode)
        updateFlashText()
    }

    private fun updateFlashText() {
        flashToggle.setText(if (cameraPreview?.getFlashMode() == ImageCapture.FLASH_MODE_ON) R.string.flash_on else R.string.flash_off)
    }

    private fun onCaptureResponse(response: Pair<Int, Uri?>) {
        val uri = response.second
        val viewModel = mediaPickerViewModel ?: return
        // A failure code or a missing uri only shows a toast; nothing is added.
        if (response.first != CameraXPreview.CAPTURE_RESPONSE_SUCCESS || uri == null) {
            ActivityViewUtils.showToastIfAlive(this, getString(R.string.capture_failed))
            return
        }
        // At the limit the new file is deleted instead of joining the selection. With a maximum of
        // 3 and 3 already selected, a fourth capture is discarded.
        if (viewModel.selectedPaths.size >= viewModel.maxSelectionCount) {
            uri.path?.let { File(it).delete() }
            return
        }
        val isImage = uri.isFileTypeImage(this)
        viewModel.selectedPaths.add(uri.toString())
        // The same list instance is set again so observers of selectedPathsLiveData are notified
        // of the change.
        viewModel.selectedPathsLiveData.value = viewModel.selectedPaths
        // Images carry a duration of 0; videos have their duration read from the file.
        capturedItems.add(CameraPreviewItemData(uri.toString(), if (isImage) PreviewItemDataType.IMAGE else PreviewItemDataType.VIDEO,
            if (isImage) 0L else uri.getMediaDuration(this)))
        onCapturedItemsChanged()
    }

    private fun onCapturedItemsChanged() {
        val viewModel = mediaPickerViewModel ?: return
        capturedAdapter.items = ArrayList(capturedItems)
        // Done shows only while the strip has items.
        doneButton.visibility = if (capturedItems.isEmpty()) View.GONE else View.VISIBLE
        // The capture buttons are disabled once the selected paths reach maxSelectionCount and
        // enabled again after a removal.
        val canCapture = viewModel.selectedPaths.size < viewModel.maxSelectionCount
        photoButton.isEnabled = canCapture
        videoButton.isEnabled = canCapture
    }

    override fun onItemClicked(previewItem: CameraPreviewItemData) {
        // indexOf compares by equals and gives -1 if the item is no longer in the strip.
        mediaPickerViewModel?.selectedPosition = capturedItems.indexOf(previewItem)
        // Added to the back stack so the back callback pops this preview before finishing.
        supportFragmentManager.beginTransaction()
            .replace(R.id.preview_container, MediaPreviewFragment.newInstance(previewItem, ContextCompat.getColor(this, R.color.sushi_red_500)))
            .addToBackStack(null)
            .commit()
    }

    override fun onCrossButtonClicked(previewItem: CameraPreviewItemData) {
        // Removal undoes a capture in three places: the strip, the view model's selection (matched
        // by uri string) and the file on disk.
        capturedItems.remove(previewItem)
        mediaPickerViewModel?.selectedPaths?.remove(previewItem.uri)
        mediaPickerViewModel?.selectedPathsLiveData?.value = mediaPickerViewModel?.selectedPaths
        Uri.parse(previewItem.uri).path?.let { File(it).delete() }
        onCapturedItemsChanged()
    }

    fun trackCameraSaveEvent() {
        ZMediaKit.communicator?.trackCameraSaveEvent()
    }

    fun setResultAndFinish(paths: ArrayList<String>) {
        // The saved paths go back under IMAGE_PATHS, where SelectMediaActivity's camera launcher
        // reads them.
        setResult(RESULT_OK, Intent().putStringArrayListExtra(MediaConstants.IMAGE_PATHS, paths))
        finish()
    }

    override fun onDestroy() {
        // Pending timer posts are cleared before the preview is released.
        timerHandler.removeCallbacksAndMessages(null)
        cameraPreview?.clean()
        super.onDestroy()
    }

    companion object {
        /**
         * SelectMediaActivity.openCamera writes this key too.
         */
        const val SELECT_MULTIPLE_MAX_ALLOWED_LIMIT = "select_multiple_max_allowed_limit"
    }
}
