/*
 * Fetches the test media store into MediaRepository for a given media type and checks the album
 * list: names, counts, which item covers each album, and video durations. A second test saves
 * selection and album to a Bundle, restores them into a fresh repository and checks that the state
 * comes back and that a dropped pick stays dropped after a refetch. Both tests share one
 * do-nothing observer, added before fetching and removed at the end.
 */
package com.zomato.android.zmediakit.photos.photos.model

import android.os.Bundle
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Observer

@RunWith(RobolectricTestRunner::class)
class MediaRepositoryTest {
    /**
     * Does nothing; it only needs to be registered while a test runs.
     */
    private val observer = Observer { _, _ -> }

    @Before
    fun setUp() {
        Host.start()
        Host.fillStore()
    }

    /**
     * getInstance is given the same app and type in each call; the test registers an observer and
     * fetches without a forced refresh.
     */
    private fun fetched(type: MediaType) = MediaRepository.getInstance(Host.app, null, type).apply {
        addObserver(observer)
        fetchData(false)
    }

    /**
     * Renders each album as "name: count text", so one list comparison checks names, counts and
     * order.
     */
    private fun MediaRepository.albums() = getAlbumsList().map { it as Album }.map { "${it.name}: ${it.stringForPhotosCount}" }

    @Test
    fun groupsAlbumsWithCountsAndCoversPerMediaType() {
        val videos = fetched(MediaType.VIDEOS)
        // Only the one video in the store is counted, in an "All Videos" entry and in its own
        // Camera album.
        assertEquals(listOf("All Videos: 1 videos", "Camera: 1 videos"), videos.albums())
        val clip = videos.allPhotosList.single() as Video
        assertEquals(8_000L, clip.duration)
        videos.deleteObserver(observer)

        val all = fetched(MediaType.IMAGES_AND_VIDEOS)
        // The combined entry counts all four items; the albums follow in the order shown.
        assertEquals(listOf("All Media: 4 media", "Camera: 3 media", "Downloads: 1 media"), all.albums())
        // the newest item of each album is its cover
        assertEquals(listOf(clip.imageUri, clip.imageUri, all.getMediaList(false).filterIsInstance<Photo>()[1].imageUri),
            all.getAlbumsList().map { (it as Album).coverImageUri })
        all.deleteObserver(observer)
    }

    @Test
    fun selectionAndAlbumSurviveSaveAndRestore() {
        val repository = fetched(MediaType.IMAGES)
        repository.setSelectedAlbum("Camera")
        // Selects both Camera photos, so the saved state holds two picks and the album name.
        repository.getMediaList(false).filterIsInstance<Photo>().forEach(repository::selectPhoto)
        val saved = Bundle().also(repository::onSaveInstanceState)
        repository.deleteObserver(observer)

        val restored = MediaRepository.getInstance(Host.app, null, MediaType.IMAGES)
        restored.addObserver(observer)
        // The state is restored before fetching, and the fetch then marks the restored picks as
        // selected in the new list.
        restored.onRestoreInstanceState(saved)
        restored.fetchData(false)
        assertEquals("Camera", restored.getSelectedAlbum())
        assertEquals(2, restored.selectedMediaSize)
        assertEquals(listOf(true, true), restored.getMediaList(false).filterIsInstance<Photo>().map { it.selected })

        // a restored pick the user drops stays dropped when the store changes
        restored.unselectPhoto(restored.getSelectedMedia()!!.first().imageUri)
        // true forces a refetch, as a store change would; the count staying at 1 shows the dropped
        // pick is not restored again.
        restored.fetchData(true)
        assertEquals(1, restored.selectedMediaSize)
        restored.deleteObserver(observer)
    }
}
