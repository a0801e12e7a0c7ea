/*
 * Tests the media helpers of FileUtils and MediaUtils under Robolectric. Covers time strings,
 * moving a captured photo or video into MediaStore, media type labels and parsing, file names,
 * MIME types, duration, stream copying and deletion. Every test starts from Host.start(), and the
 * files and uris come from Host.
 */
package com.zomato.android.zmediakit.utils

import android.net.Uri
import android.provider.MediaStore
import com.zomato.android.zmediakit.photos.photos.MediaUtils
import com.zomato.android.zmediakit.photos.photos.model.MediaType
import com.zomato.android.zmediakit.utils.FileUtils.Companion.getMediaDuration
import com.zomato.android.zmediakit.utils.FileUtils.Companion.getMimeType
import com.zomato.android.zmediakit.utils.FileUtils.Companion.isFileTypeImage
import host.Host
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileInputStream
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class MediaHelpersTest {
    @Before
    fun setUp() = Host.start()

    @Test
    fun timeStringsRoundAndHandleHoursNegativeAndNull() {
        // 65_500 ms rounds to 66 s and gives "01:06". 3_725_400 ms is 3725 s, so an hour field
        // appears: "01:02:05". Negative and null give zero.
        assertEquals(listOf("01:06", "01:02:05", "00:00", "00:00"),
            listOf(65_500L, 3_725_400L, -1L, null).map { FileUtils.getTimeString(it) })
        // Only the largest unit is kept: 125 s gives "2m", and the leftover 5 s is dropped. 4_600
        // ms rounds up to "5s", while negative and null give "0s".
        assertEquals(listOf("2m", "1h", "5s", "0s", "0s"),
            listOf(125_000L, 3_600_000L, 4_600L, -5L, null).map { FileUtils.getShortTimeString(it) })
    }

    @Test
    fun saveToGalleryMovesImageAndVideoIntoTheStore() {
        // Each case pairs a source file with the MediaStore collection segment and top-level
        // folder it must land in.
        for ((file, collection, folder) in listOf(
            Triple(Host.capturedPhoto(), "images", "Pictures"), Triple(Host.capturedVideo(1_000), "video", "Movies"))) {
            // Read before saving, because the source file is gone afterwards.
            val bytes = file.readBytes()
            // saveToGallery takes a file uri string and returns the new content uri as a string,
            // or null.
            val uri = Uri.parse(MediaUtils.saveToGallery(Host.app, Uri.fromFile(file).toString()))
            assertEquals(collection, uri.pathSegments[1])
            // The file is moved, not copied.
            assertFalse(file.exists())
            // The stored bytes match the file's bytes from before the move.
            assertArrayEquals(bytes, Host.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
            // RELATIVE_PATH must sit under Pictures/ or Movies/, and DISPLAY_NAME keeps the source
            // file's name.
            Host.app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use {
                assertTrue(it.moveToFirst())
                assertTrue(it.getString(0).startsWith("$folder/"))
                assertEquals(file.name, it.getString(1))
            }
        }
        // a source that can't be read gives no uri
        assertNull(MediaUtils.saveToGallery(Host.app, Uri.fromFile(File(Host.app.filesDir, "missing.jpg")).toString()))
    }

    @Test
    fun mediaTypeLabelsAndParsing() {
        // A null type falls back to the photos label.
        assertEquals(listOf("All Photos", "All Videos", "All Media", "All Photos"),
            listOf(MediaType.IMAGES, MediaType.VIDEOS, MediaType.IMAGES_AND_VIDEOS, null).map { MediaUtils.getDefaultMediaTitle(it) })
        // Unknown strings and null both parse to IMAGES.
        assertEquals(listOf(MediaType.VIDEOS, MediaType.IMAGES_AND_VIDEOS, MediaType.IMAGES, MediaType.IMAGES, MediaType.IMAGES),
            listOf("media_type_video", "media_type_image_and_video", "media_type_image", "other", null).map { MediaUtils.parseMediaType(it) })
    }

    @Test
    fun fileNamesMimeTypesDurationCopyAndDelete() {
        // The name is the prefix, then 8 digits, then 9 digits, joined by underscores and ending
        // in .jpg.
        assertTrue(MediaUtils.generateFileName("Camera").matches(Regex("Camera_\\d{8}_\\d{9}\\.jpg")))
        // A "Video" prefix gives an .mp4 name.
        assertTrue(MediaUtils.generateFileName("Video").endsWith(".mp4"))

        val image = Host.addImage("Camera", "still")
        val video = Uri.fromFile(Host.capturedVideo(7_000))
        assertEquals(listOf("image/png", "video/mp4"), listOf(image, video).map { it.getMimeType(Host.app) })
        // A null uri counts as not an image rather than failing.
        assertEquals(listOf(true, false, false), listOf(image, video, null).map { it.isFileTypeImage(Host.app) })
        // The duration read back equals the length the video was captured with.
        assertEquals(7_000L, video.getMediaDuration(Host.app))

        // The 3000 bytes wrap through all 256 byte values, so any dropped or reordered chunk
        // changes the content.
        val source = File(Host.app.filesDir, "source.bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val copy = File(Host.app.filesDir, "copy.bin")
        MediaUtils.copyStream(FileInputStream(source), copy.outputStream())
        assertArrayEquals(source.readBytes(), copy.readBytes())
        // A closed destination makes copyStream throw IOException instead of returning quietly.
        assertThrows(IOException::class.java) { MediaUtils.copyStream(FileInputStream(source), copy.outputStream().apply { close() }) }
        // runBlocking returns only after coroutines started in its scope finish, so the check
        // below sees the finished delete.
        runBlocking { FileUtils.deleteFile(copy, this) }
        assertFalse(copy.exists())
    }
}
