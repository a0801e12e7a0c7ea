/*
 * Drives V2SelectMediaActivity through its page actions: the gallery picker, the camera, and the
 * source sheet shown when no action is given. It also covers cancel, the EDIT_PROFILE single pick,
 * the below-minimum grid, and the hand-off to a host screen. Each test builds the screen through
 * open, answers the activity it launched through a Robolectric shadow, and reads back the result
 * intent. A second class checks the callbacks that SelectMediaSourceBottomSheet sends to its
 * listener.
 */
package com.zomato.android.zmediakit.mediapicker.view

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.MediaType
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource
import com.zomato.android.zmediakit.photos.photos.view.CameraActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class V2SelectMediaActivityTest {
    /**
     * Two store images in the Camera album, added before each test; pick and the expected results
     * use them in this order.
     */
    private lateinit var items: List<Uri>

    @Before
    fun setUp() {
        Host.start()
        items = listOf(Host.addImage("Camera", "one"), Host.addImage("Camera", "two"))
    }

    /**
     * The init model's second argument, 5, is what the camera intent carries back as its maximum
     * selection limit. "Cafe" and 42 reappear as res_name and res_id on the host screen. The
     * looper is idled after setup so that the launch triggered by the page action has already
     * happened.
     */
    private fun open(pageAction: String?, min: Int = 2, skipPreview: Boolean = true, source: SelectMediaSource = SelectMediaSource.WRITE_REVIEW) =
        Robolectric.buildActivity(V2SelectMediaActivity::class.java, Intent(Host.app, V2SelectMediaActivity::class.java).putExtra(MediaConstants.KEY_EXTRA,
            SelectMediaInitModel(false, 5, min, MediaType.IMAGES, skipPreview, 0, 30, source, "Cafe", 42, pageAction, null))).setup().get().also { Host.idle() }

    /** Answers the launched system picker with the given store items. */
    private fun V2SelectMediaActivity.pick(vararg uris: Uri) {
        // The picker is the activity the screen launched for a result during open. The call needs
        // at least one uri, because uris[0] is read.
        val picker = shadowOf(this).nextStartedActivityForResult
        val data = Intent().apply {
            // The first uri seeds the ClipData and the rest are added as extra items; this is how
            // a multi-pick result arrives.
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, data)
        Host.idle()
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun V2SelectMediaActivity.resultPhotos() =
        (shadowOf(this).resultIntent.getSerializableExtra(MediaConstants.SELECTED_MEDIA_PHOTO_LIST) as ArrayList<Photo>).map { it.imageUri }

    @Test
    fun galleryPickOfTwoReturnsPhotos() {
        // min is 2 and skipPreview is true, so two picks are enough to finish at once, with no
        // grid.
        val activity = open(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY)
        activity.pick(*items.toTypedArray())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Photos come back in the order they were picked.
        assertEquals(items.map { it.toString() }, activity.resultPhotos())
        assertTrue(activity.isFinishing)
    }

    /**
     * Null when the sheet was never shown under this tag.
     */
    private val V2SelectMediaActivity.sheet get() = supportFragmentManager.findFragmentByTag("select_media_source") as SelectMediaSourceBottomSheet?

    @Test
    fun pageActionsOpenTheirPickers() {
        // min = 1 here. The camera intent still carries 5, the init model's maximum, not the
        // minimum.
        val camera = open(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_CAMERA, min = 1)
        val started = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(CameraActivity::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, 0))
        // A single file path from the camera is returned as the whole selection.
        shadowOf(camera).receiveResult(started, Activity.RESULT_OK, Intent().putStringArrayListExtra(MediaConstants.IMAGE_PATHS, arrayListOf("file:///shot.jpg")))
        Host.idle()
        assertEquals(listOf("file:///shot.jpg"), camera.resultPhotos())

        // With a null page action the source sheet opens first; choosing gallery then starts the
        // system photo picker.
        val default = open(null)
        assertTrue(default.sheet!!.isAdded)
        default.sheet!!.binding.galleryOptionContainer.performClick()
        Host.idle()
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, shadowOf(default).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun closingPickerWithNothingEndsScreen() {
        val activity = open(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY)
        // A cancelled picker with no data ends the screen and passes the cancel code on, instead
        // of showing an empty grid.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        Host.idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun editProfileCompletesAtOne() {
        // min is 3, yet EDIT_PROFILE completes with one photo. The picker gets no max extra, so it
        // runs as a single pick.
        val activity = open(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY, min = 3, source = SelectMediaSource.EDIT_PROFILE)
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(null, picker.extras?.get(android.provider.MediaStore.EXTRA_PICK_IMAGES_MAX))
        // A single pick comes back in the intent's data, not in ClipData.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(items[0]))
        Host.idle()
        assertEquals(listOf(items[0].toString()), activity.resultPhotos())
    }

    @Test
    fun belowLimitShowsGridWithAddTileAndButton() {
        // Two picks with a minimum of 3 and skipPreview false leave the screen open on the grid.
        val activity = open(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY, min = 3, skipPreview = false)
        activity.pick(*items.toTypedArray())
        val grid = activity.findViewById<RecyclerView>(R.id.media_grid)
        // Two picked thumbnails plus the add tile at position 2.
        assertEquals(3, grid.adapter!!.itemCount)
        val button = activity.findViewById<TextView>(R.id.bottom_button)
        assertEquals("Preview", button.text.toString())
        // The button is shown but disabled while the count is below the minimum.
        assertFalse(button.isEnabled)
        assertEquals(View.VISIBLE, button.visibility)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Host.idle()
        // The add tile reopens the source sheet so the user can add more.
        assertTrue(activity.sheet!!.isAdded)

        // tapping a thumbnail removes that pick
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Host.idle()
        // One thumbnail left plus the add tile.
        assertEquals(2, grid.adapter!!.itemCount)
    }

    @Test
    fun previewBranchHandsBundleToHostAndReturnsItsPhotos() {
        // The default min of 2 is met by two picks, and skipPreview is false, so the picks go to
        // the host's selected-media screen instead of returning directly.
        val activity = open(MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY, skipPreview = false, source = SelectMediaSource.PHOTO_UPLOAD)
        activity.pick(*items.toTypedArray())
        val hostScreen = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Host.SELECTED_MEDIA_SCREEN, hostScreen.action)
        assertEquals(SelectMediaSource.PHOTO_UPLOAD, hostScreen.getSerializableExtra("source"))
        assertEquals("Cafe", hostScreen.getStringExtra("res_name"))
        assertEquals(42, hostScreen.getIntExtra("res_id", 0))
        // The screen waits for the host screen's result before finishing.
        assertFalse(activity.isFinishing)
        shadowOf(activity).receiveResult(hostScreen, Activity.RESULT_OK,
            Intent().putExtra(MediaConstants.SELECTED_MEDIA_PHOTO_LIST, arrayListOf(Photo(items[1].toString()))))
        Host.idle()
        // What is returned is the host screen's list, not the original two picks.
        assertEquals(listOf(items[1].toString()), activity.resultPhotos())
    }
}

/**
 * Checks that picking a source reports it and then exactly one dismissal with cancelled=false, and
 * that closing by other means reports only cancelled=true.
 */
@RunWith(RobolectricTestRunner::class)
class SelectMediaSourceBottomSheetTest {
    /**
     * Records each listener callback in order, as text.
     */
    private val reports = mutableListOf<String>()
    private val listener = object : MediaSourceSelectionListener {
        override fun onSelectMediaSource(s: String) { reports.add(s) }
        override fun onMediaSourceSelectionSheetDismissed(z: Boolean) { reports.add("dismissed cancelled=$z") }
    }

    /**
     * PAGE_TITLE is put only when a title is given; a null title leaves the sheet's default text.
     */
    private fun show(title: String?): SelectMediaSourceBottomSheet {
        Host.start()
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        return SelectMediaSourceBottomSheet().apply {
            arguments = Bundle().apply { title?.let { putString(SelectMediaSourceBottomSheet.PAGE_TITLE, it) } }
            // The sheet holds its listener weakly; the test's listener field keeps it reachable
            // for the whole test.
            listenerRef = java.lang.ref.WeakReference(listener)
            show(activity.supportFragmentManager, "sheet")
        }.also { Host.idle() }
    }

    @Test
    fun pickReportsSourceThenOneDismissal() {
        val sheet = show("Add photos")
        assertEquals("Add photos", sheet.binding.pageTitle.text.toString())
        sheet.binding.cameraOptionContainer.performClick()
        Host.idle()
        // The source is reported before the dismissal.
        assertEquals(listOf("pick_from_camera", "dismissed cancelled=false"), reports)
    }

    @Test
    fun crossAndOutsideDismissalReportCancelled() {
        val sheet = show(null)
        // The text the sheet shows when no PAGE_TITLE argument is given.
        assertEquals("Add media", sheet.binding.pageTitle.text.toString())
        sheet.binding.crossButton.performClick()
        Host.idle()
        assertEquals(listOf("dismissed cancelled=true"), reports)

        reports.clear()
        val other = show(null)
        // Dismissing from code counts as cancelled, the same as the cross button.
        SelectMediaSourceBottomSheet.dismissIfAttached(other)
        Host.idle()
        assertEquals(listOf("dismissed cancelled=true"), reports)
    }
}
