/*
 * Drives CameraActivity by posting capture results straight into its captureResponse, then checks
 * the strip of captured items, the save and discard dialog, the selection limit, the video timer,
 * the full-screen preview, capture failure and the flash toggle. Camera and audio permissions are
 * granted before each test, and open always passes a maximum of two items with both photos and
 * videos allowed. Side effects are checked through the result intent, the content resolver, the
 * files on disk and the tracking calls that Host records.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.video.view.ZomatoVideoPlayerView
import com.zomato.ui.atomiclib.atom.ZRoundedImageView
import com.zomato.ui.atomiclib.snippets.dialog.ZCustomDialog
import host.Host
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    @Before
    fun setUp() {
        Host.start()
        // Granted up front so the screen builds its camera UI without a permission prompt.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * The limit of 2 lets a third capture test the overflow case.
     */
    private fun open(maxVideoSeconds: Int = 30) = Robolectric.buildActivity(CameraActivity::class.java, Intent(Host.app, CameraActivity::class.java)
        .putExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, 2)
        .putExtra(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE_AND_VIDEO)
        .putExtra(MediaConstants.MAX_VIDEO_SECONDS_ALLOWED, maxVideoSeconds)).setup().also { Host.idle() }

    /** Hands files to the screen as CameraXPreview posts a capture. */
    private fun CameraActivity.captured(vararg files: File) {
        files.forEach {
            // Idling after each post makes the screen handle the captures one at a time and in
            // order.
            captureResponse.postValue(CameraXPreview.CAPTURE_RESPONSE_SUCCESS to Uri.fromFile(it))
            Host.idle()
        }
    }

    private val CameraActivity.strip get() = findViewById<RecyclerView>(R.id.captured_list)

    @Test
    fun savesCapturedPhotoAndVideoToGallery() {
        val controller = open()
        val activity = controller.get()
        val photo = Host.capturedPhoto()
        val video = Host.capturedVideo(4_000)
        activity.captured(photo, video)
        assertEquals(2, activity.strip.adapter!!.itemCount)

        activity.findViewById<View>(R.id.done_button).performClick()
        (ShadowDialog.getLatestDialog() as ZCustomDialog).positiveButton.performClick()
        assertTrue(Host.idleUntil { activity.isFinishing })

        val uris = shadowOf(activity).resultIntent.getStringArrayListExtra(MediaConstants.IMAGE_PATHS)!!.map(Uri::parse)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // In store content uris the second path segment names the table, so this checks that the
        // photo went to images and the video went to video.
        assertEquals(listOf("images", "video"), uris.map { it.pathSegments[1] })
        // The stored bytes match the capture byte for byte.
        assertArrayEquals(Host.capturedPhotoBytes, Host.app.contentResolver.openInputStream(uris[0])!!.use { it.readBytes() })
        // Once copied into the store, the temporary capture files are deleted.
        assertFalse(photo.exists() || video.exists())
        assertTrue(Host.told.contains("trackCameraSaveEvent()"))
        controller.destroy()
    }

    private fun CameraActivity.tile(position: Int) = strip.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun discardDeletesAndCloses() {
        val activity = open().get()
        val photo = Host.capturedPhoto()
        activity.captured(photo)
        activity.findViewById<View>(R.id.done_button).performClick()
        (ShadowDialog.getLatestDialog() as ZCustomDialog).negativeButton.performClick()
        assertFalse(photo.exists())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun limitDropsExtraCaptureAndCrossRemoves() {
        val activity = open().get()
        val extra = File(Host.app.filesDir, "Camera_extra.jpg").apply { writeBytes(Host.capturedPhotoBytes) }
        // Three captures against a limit of two: the third is dropped.
        activity.captured(Host.capturedPhoto(), Host.capturedVideo(2_000), extra)
        assertEquals(2, activity.mediaPickerViewModel!!.selectedPaths.size)
        // A dropped capture's file is deleted, not left on disk.
        assertFalse(extra.exists())
        // The capture button is disabled while the strip is full.
        assertFalse(activity.findViewById<View>(R.id.capture_photo).isEnabled)

        activity.tile(0).findViewById<View>(R.id.cross_button).performClick()
        Host.idle()
        assertEquals(1, activity.strip.adapter!!.itemCount)
        assertEquals(1, activity.mediaPickerViewModel!!.selectedPaths.size)
        // Removing one item frees a slot, so capturing is enabled again.
        assertTrue(activity.findViewById<View>(R.id.capture_photo).isEnabled)
    }

    @Test
    fun timerStopsRecordingAtMaximum() {
        // A maximum of zero seconds means one run of the timer already exceeds it.
        val activity = open(maxVideoSeconds = 0).get()
        RecordingTimerRunnable(activity).run()
        assertEquals("Maximum video length reached", ShadowToast.getTextOfLatestToast())
        assertTrue(Host.told.contains("trackCameraVideoRecordEndEvent()"))
    }

    @Test
    fun previewShowsImageOrVideoAndCloses() {
        val activity = open().get()
        activity.captured(Host.capturedPhoto(), Host.capturedVideo(3_000))
        // Only video tiles show the video info badge.
        assertEquals(View.VISIBLE, activity.tile(1).findViewById<View>(R.id.video_info).visibility)
        for ((position, type) in listOf(0 to ZRoundedImageView::class.java, 1 to ZomatoVideoPlayerView::class.java)) {
            // Tapping a tile opens a preview whose first child fits the media type: a rounded
            // image for the photo and a player for the video. Closing it removes the preview
            // container from the layout.
            activity.tile(position).findViewById<View>(R.id.image_view).performClick()
            Host.idle()
            val media = activity.findViewById<LinearLayout>(R.id.media_container)
            assertTrue(type.isInstance(media.getChildAt(0)))
            activity.findViewById<View>(R.id.close_icon).performClick()
            Host.idle()
            assertEquals(null, activity.findViewById<View>(R.id.media_container))
        }
        // One preview tracking call for each opened item.
        assertEquals(2, Host.told.count { it.startsWith("trackMediaPreviewFragment(") })
    }

    @Test
    fun failedCaptureChangesNothing() {
        val activity = open().get()
        // A failed capture carries no uri.
        activity.captureResponse.postValue(CameraXPreview.CAPTURE_RESPONSE_FAIL to null)
        Host.idle()
        assertEquals("Capture failed, please try again", ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.strip.adapter!!.itemCount)
        // Nothing was added, so there is nothing to confirm and the done button stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.done_button).visibility)
    }

    @Test
    fun flashToggleSwitchesModeAndTracksIt() {
        val activity = open().get()
        val flash = activity.findViewById<android.widget.TextView>(R.id.flash_toggle)
        // Flash starts off; one tap switches it on and tracks the new mode.
        assertEquals("Flash off", flash.text.toString())
        flash.performClick()
        assertEquals("Flash on", flash.text.toString())
        assertTrue(Host.told.contains("trackCameraFlashToggle(${androidx.camera.core.ImageCapture.FLASH_MODE_ON})"))
    }
}
