/*
 * The start command: runs one named screen under Robolectric as a host app would, prints the texts
 * it shows, what the communicator was told and what it returns, and writes a PNG of its window
 * under target/screens/. Run it with: mvn -q test -Dtest=Start -Dscreen=NAME
 */
package host

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.zomato.android.zmediakit.feedbackMediaSnippet.GalleryPhotoRenderer
import com.zomato.android.zmediakit.feedbackMediaSnippet.GalleryPhotoRowData
import com.zomato.android.zmediakit.feedbackMediaSnippet.ZGalleryPhotoRowInteraction
import com.zomato.android.zmediakit.feedbackMediaSnippet.ZGalleryPhotoRowPresenter
import com.zomato.android.zmediakit.photos.photos.model.UploadStatus
import com.zomato.ui.atomiclib.data.text.TextData
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.UniversalAdapter
import com.zomato.android.zmediakit.mediapicker.view.SelectMediaInitModel
import com.zomato.android.zmediakit.mediapicker.view.V2SelectMediaActivity
import com.zomato.android.zmediakit.photos.photos.model.MediaType
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.photos.photos.view.CameraActivity
import com.zomato.android.zmediakit.photos.photos.view.CameraXPreview
import com.zomato.ui.atomiclib.snippets.dialog.ZCustomDialog
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.video.model.ZBaseVideoData
import com.zomato.android.zmediakit.video.view.ZomatoVideoPlayerView
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.view.SelectAlbumActivity
import com.zomato.android.zmediakit.photos.photos.view.SelectMediaActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes views draw real pixels, so the PNGs written by show hold the window
 * as drawn. The qualifiers fix a 360 by 640 dp screen for every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class Start {
    @Test
    fun run() {
        // start comes first because it registers the media provider that fillStore inserts into.
        // fillStore then adds three images in two albums and one video.
        Host.start()
        Host.grantMediaAccess()
        Host.fillStore()
        // The screen is chosen with -Dscreen and defaults to album; an unknown name fails the run
        // and lists the known ones.
        when (val screen = System.getProperty("screen") ?: "album") {
            "album" -> album()
            "grid" -> grid()
            "player" -> player()
            "camera" -> camera()
            "picker" -> picker()
            "feedback" -> feedback()
            else -> error("unknown screen '$screen': album, grid, player, camera, picker, feedback")
        }
    }

    private fun album() {
        // setup takes the activity through create, start, resume and becoming visible, so its list
        // is laid out before it is shown.
        val controller = Robolectric.buildActivity(SelectAlbumActivity::class.java,
            Intent(Host.app, SelectAlbumActivity::class.java).putExtra(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE)).setup()
        show("album", controller.get())
        // Position 1 is the second row; !! fails the run if that row was not laid out.
        controller.get().binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        println("tapped the second album: selected album ${controller.get().viewModel.repository.getSelectedAlbum()}, finishing: ${controller.get().isFinishing}")
        controller.destroy()
    }

    /** Photos and videos, PHOTO_UPLOAD: two picks and done go to the host's selected-media screen, whose answer is returned. */
    private fun grid() {
        // Both kinds of media are allowed, so the store's images and its video can all appear in
        // the grid.
        val controller = Robolectric.buildActivity(SelectMediaActivity::class.java, Intent(Host.app, SelectMediaActivity::class.java)
            .putExtra(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE_AND_VIDEO)).setup()
        val activity = controller.get()
        show("grid", activity)
        // Positions 1 and 2 are tapped, with an idle after each so that posted updates run before
        // the next tap.
        for (position in 1..2) activity.binding.mediaList.findViewHolderForAdapterPosition(position)!!.itemView.performClick().also { Host.idle() }
        show("grid-selected", activity)
        activity.binding.doneButton.performClick()
        // The done button reaches Host's communicator, which starts the host's selected-media
        // screen for a result. That started intent is read back here.
        val hostScreen = shadowOf(activity).nextStartedActivityForResult
        println("host's selected-media screen got: ${describe(hostScreen.intent.extras)}")
        // Answering with a copy of the request intent hands the screen back the very extras it
        // sent, as a host that changes nothing would.
        shadowOf(activity).receiveResult(hostScreen.intent, Activity.RESULT_OK, Intent(hostScreen.intent))
        result(activity)
        controller.destroy()
    }

    /** An activity holding the video player on a five-second file: ready, then two seconds into play. */
    private fun player() {
        // A plain AppCompatActivity holds the player view on its own.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val view = ZomatoVideoPlayerView(controller.get())
        controller.get().setContentView(view)
        // Five seconds of MP3 frames are written to the app's files and given to the view as a
        // file uri.
        view.setData(ZBaseVideoData().apply { url = Uri.fromFile(Host.writeMedia("clip.mp3", 5)).toString() })
        // idleUntil steps the main looper in 10 ms slices and sleeps between them so the player's
        // threads can run. It stops once ten seconds have passed on the clock it advances.
        Host.idleUntil { view.viewModel.player?.playbackState == Player.STATE_READY }
        show("player", controller.get())
        view.findViewById<View>(R.id.zvideo_play).performClick()
        // Waits until playback has passed 2000 ms; a null player counts as position 0.
        Host.idleUntil { (view.viewModel.player?.currentPosition ?: 0) >= 2000 }
        show("player-playing", controller.get())
        // The activity goes through pause and stop before destroy, in the order a real activity
        // would.
        controller.pause().stop().destroy()
    }

    /**
     * The camera screen (Robolectric has no camera), fed a photo and a video as CameraX would post
     * them: the strip, the photo's full preview, then save into the MediaStore stand-in.
     */
    private fun camera() {
        // Camera and audio permissions are granted before setup, so the screen is created with
        // them already held.
        shadowOf(Host.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        val controller = Robolectric.buildActivity(CameraActivity::class.java, Intent(Host.app, CameraActivity::class.java)
            .putExtra(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE_AND_VIDEO)).setup()
        val activity = controller.get()
        // A photo and a four-second video; Host registered the video's length with the media
        // retriever shadow.
        for (file in listOf(Host.capturedPhoto(), Host.capturedVideo(4_000))) {
            // Each file is posted as a success code paired with its uri. postValue delivers on the
            // main thread, so idling after each lets the screen take it in before the next.
            activity.captureResponse.postValue(CameraXPreview.CAPTURE_RESPONSE_SUCCESS to Uri.fromFile(file))
            Host.idle()
        }
        show("camera", activity)
        // Tapping the image inside the first strip cell opens the photo's full preview.
        activity.findViewById<RecyclerView>(R.id.captured_list).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.image_view).performClick()
        show("camera-preview", activity)
        // Closing the preview and idling returns to the strip before done is pressed.
        activity.findViewById<View>(R.id.close_icon).performClick()
        Host.idle()
        activity.findViewById<View>(R.id.done_button).performClick()
        // Done shows a dialog. Its positive button is pressed, and then the dialog's owner is
        // drawn as camera-save, or the activity when the dialog has no owner.
        show("camera-save", (org.robolectric.shadows.ShadowDialog.getLatestDialog() as ZCustomDialog).also { it.positiveButton.performClick() }.ownerActivity ?: activity)
        // Saving ends with the activity finishing; the wait is capped at ten seconds.
        Host.idleUntil { activity.isFinishing }
        result(activity)
        controller.destroy()
    }

    /**
     * The new picker flow with a gallery page action and a minimum of two: the system picker is
     * answered with two store items, the bundle goes to the host's preview screen, whose photos
     * come back as the result.
     */
    private fun picker() {
        val init = SelectMediaInitModel(false, 5, 2, MediaType.IMAGES, false, 0, 30, SelectMediaSource.PHOTO_UPLOAD, "Cafe", 42,
            MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY, null)
        val controller = Robolectric.buildActivity(V2SelectMediaActivity::class.java,
            Intent(Host.app, V2SelectMediaActivity::class.java).putExtra(MediaConstants.KEY_EXTRA, init)).setup()
        val activity = controller.get()
        show("picker", activity)
        // The first activity started for a result is the system picker, which the gallery page
        // action opens at creation.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // The max extra is read with a default of 1, so the output shows 1 when the single picker
        // was launched instead.
        println("system picker launched: ${picker.action}, at most ${picker.getIntExtra(android.provider.MediaStore.EXTRA_PICK_IMAGES_MAX, 1)}")
        // The first two image rows by ascending _id are turned into content uris, standing for a
        // user's two picks.
        val picked = Host.app.contentResolver.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id"), null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)) else null }.take(2).toList()
        }
        // A multi-pick answer carries its uris in ClipData: the first as the clip's own item, the
        // second added after it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().apply {
            clipData = android.content.ClipData.newRawUri(null, picked[0]).apply { addItem(android.content.ClipData.Item(picked[1])) }
        })
        Host.idle()
        // After the picks are handled, the next activity started for a result is the host's
        // preview screen, started through Host's communicator.
        val hostScreen = shadowOf(activity).nextStartedActivityForResult.intent
        println("bundle handed to the host: ${describe(hostScreen.extras)}")
        // Echoing the request back returns whatever photo list the bundle held under the
        // selected-photo key, which the screen then passes on.
        shadowOf(activity).receiveResult(hostScreen, Activity.RESULT_OK, Intent(hostScreen))
        Host.idle()
        result(activity)
        controller.destroy()
    }

    /** A host's list of three feedback photo cells, uploading, failed and uploaded, and a tap on each. */
    private fun feedback() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val interaction = object : ZGalleryPhotoRowInteraction {
            // The presenter carries photoCount 3, one per cell added below.
            override val presenterRef = ZGalleryPhotoRowPresenter(GalleryPhotoRowData(photoCount = 3))
            override fun onDismiss(photo: Photo, position: Int) = println("onDismiss(${photo.imageUri}, $position)")
            override fun onPhotoClicked(photo: Photo, position: Int) = println("onPhotoClicked(${photo.imageUri}, $position)")
            override fun onRetry(photo: Photo) = println("onRetry(${photo.imageUri})")
        }
        // Each photo is a real store row in a Feedback album, each with its own colour, and Photo
        // takes the row's uri as a string.
        val photos = listOf(UploadStatus.Progress, UploadStatus.Failed, UploadStatus.Success).mapIndexed { i, status ->
            Photo(Host.addImage("Feedback", "photo$i", listOf(0xFF1E78C8, 0xFFE69628, 0xFF28A046)[i].toInt()).toString()).apply {
                uploadStatus = status
                // Only the uploading cell gets the progress animation.
                setSetUploadProgressAnimation(status == UploadStatus.Progress)
                retryData = TextData("Retry")
            }
        }
        val list = RecyclerView(controller.get()).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // One renderer serves every item, as all three are photos.
            adapter = UniversalAdapter(listOf(GalleryPhotoRenderer(interaction))).apply { items = photos }
        }
        controller.get().setContentView(list)
        show("feedback", controller.get())
        // For each cell the overlay is tapped first, then the cell itself; the interaction prints
        // each callback it receives.
        for (i in 0..2) list.findViewHolderForAdapterPosition(i)!!.itemView.let {
            it.findViewById<View>(R.id.image_overlay).performClick()
            it.performClick()
        }
        // The cross on the third, uploaded cell is tapped last.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.dismiss_root).performClick()
        controller.destroy()
    }

    private fun show(name: String, activity: Activity) {
        // Idles first so that posted layout and updates are drawn. told holds every call since
        // Host.start, not only those made by this screen.
        Host.idle()
        println("screen $name shows: ${Host.texts(activity.window.decorView)}")
        println("communicator was told: ${Host.told}")
        println("window drawn to ${Host.screenshot(activity, name).absolutePath}")
    }

    private fun result(activity: Activity) {
        val shadow = shadowOf(activity)
        println("result: code ${shadow.resultCode}, extras ${describe(shadow.resultIntent?.extras)}")
    }

    /** A bundle's values, with photos shown by their uri. */
    private fun describe(extras: android.os.Bundle?) = extras?.keySet()?.associateWith { key ->
        @Suppress("DEPRECATION")
        extras.get(key).let { value -> if (value is List<*>) value.map { (it as? Photo)?.imageUri ?: it } else value }
    }
}
