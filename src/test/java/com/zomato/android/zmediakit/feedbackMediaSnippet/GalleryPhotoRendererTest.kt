/*
 * Renders three photos, one for each upload state, through GalleryPhotoRenderer in a horizontal
 * RecyclerView, then checks each cell's size, loader, overlay, error text, cross button and alpha.
 * It then taps parts of the cells and checks which ZGalleryPhotoRowInteraction callbacks fire. The
 * interaction object writes every callback into a shared list, so the last assertion checks both
 * which callbacks fired and their order.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.UploadStatus
import com.zomato.ui.atomiclib.animation.ZLottieAnimationView
import com.zomato.ui.atomiclib.data.text.TextData
import com.zomato.ui.atomiclib.utils.getScreenWidth
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.UniversalAdapter
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalleryPhotoRendererTest {
    /**
     * Filled only by the interaction below, in call order; it starts empty for each test instance.
     */
    private val calls = mutableListOf<String>()
    private val interaction = object : ZGalleryPhotoRowInteraction {
        override val presenterRef = ZGalleryPhotoRowPresenter(GalleryPhotoRowData(photoCount = 3))
        override fun onDismiss(photo: Photo, position: Int) { calls.add("dismiss ${photo.imageUri} $position") }
        override fun onPhotoClicked(photo: Photo, position: Int) { calls.add("click ${photo.imageUri} $position") }
        override fun onRetry(photo: Photo) { calls.add("retry ${photo.imageUri}") }
    }

    @Test
    fun cellsShowUploadStatesAndReportTaps() {
        Host.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val photos = listOf(
            Photo(Host.addImage("Uploads", "a").toString()).apply { uploadStatus = UploadStatus.Progress; setSetUploadProgressAnimation(true) },
            Photo(Host.addImage("Uploads", "b").toString()).apply { uploadStatus = UploadStatus.Failed; retryData = TextData("Retry") },
            Photo(Host.addImage("Uploads", "c").toString()).apply { uploadStatus = UploadStatus.Success; shouldHideCrossButton = true; alpha = 0.5f })
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // A single renderer serves every item. Setting items before the list is attached means
            // the first layout pass already binds all three photos.
            adapter = UniversalAdapter(listOf(GalleryPhotoRenderer(interaction))).apply { items = photos }
        }
        activity.setContentView(list)
        // Cells are laid out only after the looper runs; the view-holder lookups below would
        // return null without this idle.
        Host.idle()
        val cells = (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun View.child(id: Int) = findViewById<View>(id)

        val res = activity.resources
        // Expected cell side: screen width minus three base and three macro spacings, split four
        // ways, truncated by toInt. For example, a 1080 px screen with 16 px and 4 px spacings
        // gives (1080 - 48 - 12) / 4 = 255.
        val side = ((getScreenWidth() - res.getDimension(R.dimen.sushi_spacing_base) * 3 - res.getDimension(R.dimen.sushi_spacing_macro) * 3) / 4).toInt()
        assertEquals(side, cells[0].child(R.id.image_container).layoutParams.width)
        // Only the Progress photo, which also has the progress animation flag set, shows the
        // loader.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), cells.map { it.child(R.id.loading_anim_view).visibility })
        val loader = cells[0].child(R.id.loading_anim_view) as ZLottieAnimationView
        // The loader's animation has to finish loading before it counts as shown; the assertion
        // fails if the wait ends without a composition.
        assertTrue(Host.idleUntil { loader.composition != null })
        // Progress and Failed cells both get the overlay; the Success cell does not.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), cells.map { it.child(R.id.image_overlay).visibility })
        assertEquals("Retry", (cells[1].child(R.id.error_text_view) as TextView).text.toString())
        assertEquals(View.VISIBLE, cells[1].child(R.id.error_text_view).visibility)
        // shouldHideCrossButton makes the cross INVISIBLE, not GONE, so the cell keeps its layout.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), cells.map { it.child(R.id.dismiss_root).visibility })
        assertEquals(listOf(1f, 1f, 0.5f), cells.map { it.alpha })

        // The overlay tap on the Progress cell must report nothing, because the expected list
        // below has no entry for it. The Failed cell's overlay reports a retry, and a tap on the
        // whole Success cell reports a click with its adapter position.
        cells[0].child(R.id.image_overlay).performClick()
        cells[1].child(R.id.image_overlay).performClick()
        cells[2].performClick()
        cells[0].child(R.id.dismiss_root).performClick()
        val uri = photos.map { it.imageUri }
        assertEquals(listOf("retry ${uri[1]}", "click ${uri[2]} 2", "dismiss ${uri[0]} 0"), calls)
    }
}
