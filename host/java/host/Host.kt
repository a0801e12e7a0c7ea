/*
 * The host app's part, under Robolectric: it initialises ZMediaKit with a communicator that logs
 * what it is told and the maker kits' stand-ins, registers the MediaStore stand-in, fills it with
 * media that it makes, and starts screens as an app starts them. The start command and the tests
 * both run through it.
 */
package host

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ProcessCameraProvider
import com.zomato.android.zmediakit.init.ZMediaKit
import com.zomato.android.zmediakit.init.ZMediaKitCommunicator
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.MediaRepository
import com.zomato.ui.atomiclib.init.AtomicUiKit
import com.zomato.ui.init.SnippetCoreUiKit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.mediastore.MediaStoreProvider
import java.io.File
import java.lang.reflect.Proxy

object Host {
    /** Each call the communicator was told, as "name(arg, …)". */
    val told = mutableListOf<String>()

    /** Logs every hook; openSelectedMediaActivityForResult starts the host's selected-media screen for a result. */
    val communicator = Proxy.newProxyInstance(ZMediaKitCommunicator::class.java.classLoader, arrayOf(ZMediaKitCommunicator::class.java)) { _, method, args ->
        told.add("${method.name}(${args?.joinToString { if (it is Activity) it.javaClass.simpleName else it.toString() } ?: ""})")
        if (method.name == "openSelectedMediaActivityForResult") {
            (args[0] as Activity).startActivityForResult(Intent(SELECTED_MEDIA_SCREEN).putExtras(args[1] as Bundle), MediaConstants.SELECT_MEDIA_REQUEST_CODE)
        }
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as ZMediaKitCommunicator

    const val SELECTED_MEDIA_SCREEN = "host.SELECTED_MEDIA"

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** What a host app does at start, with an empty media store. */
    fun start() {
        told.clear()
        AtomicUiKit.init(app)
        ZMediaKit.initialize(app, communicator)
        SnippetCoreUiKit.init(SnippetCoreUiKit.ExoplayerHttpConfig(userAgent = "zmediakit-host"))
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // A new process holds no repository; Robolectric keeps statics from the last run.
        MediaRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        runCatching { ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig()) }
    }

    /** Grants the media read permissions, as a user who allows access. */
    fun grantMediaAccess() = shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)

    /** Adds an image of the given colour to the store under Pictures/album and returns its uri. */
    fun addImage(album: String, name: String, color: Int = Color.rgb(200, 60, 60)): Uri {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { Canvas(this).drawColor(color) }
        return addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album, "$name.png", "image/png") {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** Adds a video row of the given length to the store under Movies/album and returns its uri. */
    fun addVideo(album: String, name: String, durationMs: Long): Uri =
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, album, "$name.mp4", "video/mp4", durationMs) { it.write(ByteArray(16)) }

    private fun addMedia(collection: Uri, album: String, name: String, mime: String, duration: Long? = null, write: (java.io.OutputStream) -> Unit): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, mime)
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, album)
            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + sequence++)
            duration?.let { put(MediaStore.MediaColumns.DURATION, it) }
        }
        val uri = app.contentResolver.insert(collection, values)!!
        app.contentResolver.openOutputStream(uri)!!.use(write)
        return uri
    }

    private var sequence = 0

    /** A photo file as the camera writes it, in the app's files. */
    fun capturedPhoto(): File = File(app.getExternalFilesDir(null) ?: app.filesDir, "Camera_photo.jpg").apply { writeBytes(capturedPhotoBytes) }

    val capturedPhotoBytes: ByteArray by lazy {
        val bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { Canvas(this).drawColor(Color.rgb(120, 80, 200)) }
        java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    /** A video file as the camera writes it; the device's media retriever reports its length. */
    fun capturedVideo(durationMs: Long): File = File(app.getExternalFilesDir(null) ?: app.filesDir, "Video_clip.mp4").apply {
        writeBytes(ByteArray(2048))
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
            org.robolectric.shadows.util.DataSource.toDataSource(app, Uri.fromFile(this)),
            android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
    }

    /** Two albums of images and one video, as the start command shows them. */
    fun fillStore() {
        addImage("Camera", "beach", Color.rgb(30, 120, 200))
        addImage("Camera", "forest", Color.rgb(40, 160, 70))
        addImage("Downloads", "menu", Color.rgb(230, 150, 40))
        addVideo("Camera", "clip", 8_000)
    }

    /**
     * Writes seconds of silent MP3 (128 kbps, 44.1 kHz frames), a short media file the player reads.
     * Robolectric has no MP3 decoder, so the player's own clock, which follows Robolectric's, runs it.
     */
    fun writeMedia(name: String, seconds: Int): File {
        val frame = ByteArray(417).apply { this[0] = 0xFF.toByte(); this[1] = 0xFB.toByte(); this[2] = 0x90.toByte(); this[3] = 0x64 }
        return File(app.filesDir, name).apply { writeBytes(ByteArray(0).let { var b = it; repeat((seconds * 44100 + 1151) / 1152) { b += frame }; b }) }
    }

    /** Runs the main looper, and the player's threads meanwhile, until the condition holds or the clock passes the limit. */
    fun idleUntil(limitMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = android.os.SystemClock.uptimeMillis() + limitMs
        while (!condition() && android.os.SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        return condition()
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** The texts of the shown text views under root, in layout order. */
    fun texts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the window into target/screens/name.png. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
