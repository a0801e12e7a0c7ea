/*
 * Opens the album picker for images over the filled test store and checks the rows it shows, then
 * taps the Camera row. The tap must store Camera as the selected album in the shared images
 * repository and close the screen.
 */
package com.zomato.android.zmediakit.photos.photos.view

import android.content.Intent
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.MediaRepository
import com.zomato.android.zmediakit.photos.photos.model.MediaType
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectAlbumActivityTest {
    @Before
    fun setUp() {
        Host.start()
        Host.fillStore()
    }

    @Test
    fun listsAlbumsAndTapSelectsAlbumAndCloses() {
        val intent = Intent(Host.app, SelectAlbumActivity::class.java).putExtra(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE)
        val controller = Robolectric.buildActivity(SelectAlbumActivity::class.java, intent).setup()
        Host.idle()
        val activity = controller.get()
        // All Photos comes first with the total count, then Downloads, then Camera, each row
        // followed by its count.
        assertEquals(listOf("Back", "All Photos", "3 photos", "Downloads", "1 photos", "Camera", "2 photos"), Host.texts(activity.window.decorView))

        // Position 2 is the Camera row, after All Photos and Downloads.
        activity.binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The result is read from the repository instance shared by type, not from an intent.
        assertEquals("Camera", MediaRepository.getInstance(Host.app, null, MediaType.IMAGES).getSelectedAlbum())
        assertTrue(activity.isFinishing)
        controller.destroy()
    }
}
