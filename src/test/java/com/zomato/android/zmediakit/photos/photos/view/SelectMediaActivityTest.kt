/*
 * Exercises SelectMediaActivity's photo grid: the cell layout, tap selection against the maximum,
 * the EDIT_PROFILE single pick, the permission panels, a shared item kept across recreation, the
 * hand-off to a host screen, the album and camera screens, and refetching when the store changes.
 * Each class builds the screen from an intent and drives it by tapping grid cells, so adapter
 * position 0 is the camera cell and the photos start at position 1. SelectMediaActivityTest grants
 * media access and fills the store, the rules class fills the store and grants access test by
 * test, and the store test builds its own nine photos.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.app.Activity
import android.content.Intent
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectMediaActivityTest {
    @Before
    fun setUp() {
        Host.start()
        Host.grantMediaAccess()
        Host.fillStore()
    }

    private fun open(extras: Intent.() -> Unit) = Robolectric.buildActivity(SelectMediaActivity::class.java,
        Intent(Host.app, SelectMediaActivity::class.java).apply(extras)).setup().also { Host.idle() }

    /**
     * Taps a grid cell and lets the resulting updates run.
     */
    private fun SelectMediaActivity.tap(position: Int) {
        binding.mediaList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Host.idle()
    }

    @Test
    fun selectsTwoPhotosAndReturnsThem() {
        val controller = open {
            putExtra(MediaConstants.SOURCE, SelectMediaSource.WRITE_REVIEW)
            putExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, 2)
        }
        val activity = controller.get()
        // camera cell, three photos, then placeholders up to a multiple of three
        assertEquals(listOf(0, 1, 1, 1, 3, 3, 3, 3, 3), (0 until activity.viewModel.adapter.itemCount).map { activity.viewModel.adapter.getItemViewType(it) })
        assertEquals("All Photos", activity.binding.titleText.text.toString())
        activity.tap(1)
        activity.tap(2)
        // With a maximum of 2, the third tap changes nothing: the selection only grows while the
        // count is below the maximum.
        activity.tap(3)
        assertEquals("2 photos selected", activity.binding.selectedCountText.text.toString())
        assertTrue(activity.binding.doneButton.isEnabled)

        activity.binding.doneButton.performClick()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val photos = shadowOf(activity).resultIntent.getSerializableExtra(MediaConstants.SELECTED_MEDIA_PHOTO_LIST) as ArrayList<Photo>
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Only the two accepted photos are returned.
        assertEquals(2, photos.size)
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}

@RunWith(RobolectricTestRunner::class)
class SelectMediaActivityRulesTest {
    @Before
    fun setUp() {
        Host.start()
        Host.fillStore()
    }

    private fun open(extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(SelectMediaActivity::class.java,
        Intent(Host.app, SelectMediaActivity::class.java).apply(extras)).setup().also { Host.idle() }

    private fun SelectMediaActivity.tap(position: Int) {
        binding.mediaList.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Runs the main looper one second ahead, so delayed work after a tap also completes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    }

    /**
     * Replies to the screen's latest permission request. Each permission is reported as granted
     * (0) if listed and denied (-1) otherwise, and is also granted in the app.
     */
    private fun SelectMediaActivity.answerPermissions(vararg granted: String) {
        shadowOf(Host.app).grantPermissions(*granted)
        val request = shadowOf(this).lastRequestedPermission
        @Suppress("DEPRECATION")
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (request.requestedPermissions[it] in granted) 0 else -1 })
        Host.idle()
    }

    @Test
    fun permissionAnswerPicksPanel() {
        val denied = open()
        // No permission granted: the denied panel replaces the grid and nothing is loaded.
        denied.get().answerPermissions()
        assertEquals(android.view.View.VISIBLE, denied.get().binding.permissionDeniedContainer.visibility)
        assertEquals(android.view.View.GONE, denied.get().binding.mediaContainer.visibility)
        assertEquals(0, denied.get().viewModel.adapter.itemCount)
        denied.destroy()

        val partial = open()
        // Limited access shows the grid with a banner; the manage-access button opens a dialog.
        partial.get().answerPermissions(android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(android.view.View.VISIBLE, partial.get().binding.partialAccessContainer.visibility)
        assertEquals(android.view.View.VISIBLE, partial.get().binding.mediaContainer.visibility)
        // Camera cell, three photos and placeholders, the same nine cells as full access.
        assertEquals(9, partial.get().viewModel.adapter.itemCount)
        partial.get().binding.manageAccessButton.performClick()
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        partial.destroy()
    }

    @Test
    fun editProfileKeepsOneAndDoneShowsAtMinimum() {
        Host.grantMediaAccess()
        val controller = open {
            putExtra(MediaConstants.SOURCE, SelectMediaSource.EDIT_PROFILE)
            putExtra(MediaConstants.MINIMUM_MEDIA_SELECT_LIMIT, 1)
        }
        val activity = controller.get()
        // The done button stays hidden until the minimum of one is reached.
        assertEquals(android.view.View.GONE, activity.binding.doneButton.visibility)
        activity.tap(1)
        activity.tap(2)
        // EDIT_PROFILE replaces the earlier pick, so only the photo tapped last stays selected.
        assertEquals(listOf(false, true), listOf(1, 2).map { (activity.viewModel.repository.getMediaList(true)[it] as Photo).isSelected })
        assertEquals("1 photo selected", activity.binding.selectedCountText.text.toString())
        assertEquals(android.view.View.VISIBLE, activity.binding.doneButton.visibility)
        controller.destroy()
    }

    @Test
    fun sharedItemStaysSelectedAcrossRecreation() {
        Host.grantMediaAccess()
        val shared = Host.addImage("Shared", "shared")
        // A shared stream item starts selected.
        val controller = open { putExtra(Intent.EXTRA_STREAM, shared) }
        assertEquals("1 photo selected", controller.get().binding.selectedCountText.text.toString())
        controller.recreate()
        Host.idle()
        // Recreating the screen keeps the shared item as the only selection.
        assertEquals("1 photo selected", controller.get().binding.selectedCountText.text.toString())
        assertEquals(listOf(shared.toString()), controller.get().viewModel.repository.getSelectedMedia()!!.map { it.imageUri })
        controller.destroy()
    }

    @Test
    fun photoUploadGoesToHostScreenAndPassesItsResult() {
        Host.grantMediaAccess()
        // No source extra is given, yet the hand-off carries PHOTO_UPLOAD as its source.
        val controller = open()
        val activity = controller.get()
        activity.tap(1)
        activity.binding.doneButton.performClick()
        val hostScreen = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Host.SELECTED_MEDIA_SCREEN, hostScreen.intent.action)
        assertEquals(SelectMediaSource.PHOTO_UPLOAD, hostScreen.intent.getSerializableExtra(MediaConstants.SOURCE))
        assertTrue(Host.told.any { it.startsWith("trackPhotoPickerFlowImageSelectionFinished(PHOTO_UPLOAD, 1)") })
        // The host screen's result intent is passed through as this screen's result, extras
        // included.
        shadowOf(activity).receiveResult(hostScreen.intent, Activity.RESULT_OK, Intent().putExtra("uploaded", true))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("uploaded", false))
        controller.destroy()
    }

    @Test
    fun albumTitleAndCameraCellOpenTheirScreens() {
        Host.grantMediaAccess()
        val controller = open { putExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, 5) }
        val activity = controller.get()
        activity.binding.titleText.performClick()
        assertEquals(SelectAlbumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Setting the album on the repository directly, as the album screen would, retitles the
        // grid and reloads it.
        activity.viewModel.repository.setSelectedAlbum("Downloads")
        Host.idle()
        assertEquals("Downloads", activity.binding.titleText.text.toString())
        // The Downloads album holds one photo; with the camera cell and placeholders that makes
        // six cells.
        assertEquals(6, activity.viewModel.adapter.itemCount)

        activity.tap(1)
        activity.tap(0)
        val camera = shadowOf(activity).nextStartedActivityForResult
        // One photo is already selected, so the camera may add 4 of the 5 allowed, while the
        // second extra carries the full limit.
        assertEquals(4, camera.intent.getIntExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, 0))
        assertEquals(5, camera.intent.getIntExtra(CameraActivity.SELECT_MULTIPLE_MAX_ALLOWED_LIMIT, 0))
        val saved = Host.addImage("Camera", "captured")
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(MediaConstants.IMAGE_PATHS, arrayListOf(saved.toString())))
        Host.idle()
        // The camera's saved item joins the earlier pick.
        assertEquals("2 photos selected", activity.binding.selectedCountText.text.toString())
        controller.destroy()
    }
}

@RunWith(RobolectricTestRunner::class)
class SelectMediaActivityStoreTest {
    @Test
    fun refetchesOnStoreChangeAndHeaderFollowsScroll() {
        Host.start()
        Host.grantMediaAccess()
        // Nine photos, so that the grid is tall enough to scroll.
        repeat(9) { Host.addImage("Camera", "photo$it") }
        val controller = Robolectric.buildActivity(SelectMediaActivity::class.java, Intent(Host.app, SelectMediaActivity::class.java)).setup()
        Host.idle()
        val activity = controller.get()
        // Counts only photo cells (view type 1), leaving out the camera cell and placeholders.
        val photoCells = { (0 until activity.viewModel.adapter.itemCount).count { activity.viewModel.adapter.getItemViewType(it) == 1 } }
        assertEquals(9, photoCells())
        Host.addImage("Camera", "new")
        Host.idle()
        // The image added after launch appears without reopening the screen.
        assertEquals(10, photoCells())

        activity.binding.mediaList.scrollBy(0, 150)
        Host.idle()
        assertTrue(activity.binding.mediaList.computeVerticalScrollOffset() > 0)
        // The header's translationY is the negative of the list's scroll offset.
        assertEquals(-activity.binding.mediaList.computeVerticalScrollOffset().toFloat(), activity.binding.headerContainer.translationY)
        controller.destroy()
    }
}
