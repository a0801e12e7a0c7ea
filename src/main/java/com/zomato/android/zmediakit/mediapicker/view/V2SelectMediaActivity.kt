/*
 * The new picker flow. It opens the picker that the init model's page action names (the system
 * photo picker, the camera, or the source sheet), hands what is picked to SelectMediaViewModel,
 * shows the picks as a grid (a tap removes one) with an add tile and the bottom button while the
 * selection is below its limit, and on completion gives the result bundle to the host's preview
 * screen or returns the photos to the caller.
 */
package com.zomato.android.zmediakit.mediapicker.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.init.ZMediaKit
import com.zomato.android.zmediakit.mediapicker.repo.AddNewMediaData
import com.zomato.android.zmediakit.mediapicker.repo.BaseMediaData
import com.zomato.android.zmediakit.mediapicker.repo.DocumentPickMultipleContract
import com.zomato.android.zmediakit.mediapicker.repo.SelectMediaActivityHolder
import com.zomato.android.zmediakit.mediapicker.repo.SelectedImageData
import com.zomato.android.zmediakit.mediapicker.viewmodel.MediaPickerHelper
import com.zomato.android.zmediakit.mediapicker.viewmodel.MediaPickerIntent
import com.zomato.android.zmediakit.mediapicker.viewmodel.SelectMediaViewModel
import com.zomato.android.zmediakit.photos.photos.MediaUtils
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.MediaType
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.view.CameraActivity
import com.zomato.kits.zcommonscore.base.views.activities.BaseActivity
import com.zomato.ui.atomiclib.atom.ZRoundedImageView
import com.zomato.ui.atomiclib.data.ColorToken
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.UniversalAdapter
import com.zomato.ui.atomiclib.utils.rv.viewrenderer.base.ViewRenderer
import com.zomato.zimageloader.ZImageLoader
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * The source sheet reports back through MediaSourceSelectionListener while holding this activity
 * only by a WeakReference. A choice lands in onSelectMediaSource and a cancel in
 * onMediaSourceSelectionSheetDismissed.
 */
class V2SelectMediaActivity : BaseActivity(), MediaSourceSelectionListener {
    private lateinit var initModel: SelectMediaInitModel
    private lateinit var viewModel: SelectMediaViewModel
    /**
     * Built at construction, before viewModel exists; the lambdas read viewModel only when a cell
     * is tapped, and by then onCreate has set it.
     */
    private val itemsAdapter = UniversalAdapter(listOf(
        SelectedImageRenderer { viewModel.handleIntent(MediaPickerIntent.OnMediaRemoved(it)) },
        AddNewMediaRenderer { showSourceSheet() }))

    /**
     * Launchers must be registered before the activity starts, which is why these are fields. A
     * cancelled single pick gives a null uri, which becomes an empty list and so counts as nothing
     * picked.
     */
    private val singlePicker = registerForActivityResult(PickVisualMedia()) { uri -> onGalleryPicked(listOfNotNull(uri)) }
    /**
     * The camera screen answers with a list of saved paths; a missing or empty list is treated as
     * nothing picked.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val paths = result.data?.getStringArrayListExtra(MediaConstants.IMAGE_PATHS)
        if (paths.isNullOrEmpty()) onNothingPicked() else viewModel.handleIntent(MediaPickerIntent.OnMediaCapturedFromCamera(paths))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_v2_select_media)
        // The init model is required: without it the cast fails and the screen cannot start.
        @Suppress("DEPRECATION")
        initModel = intent.getSerializableExtra(MediaConstants.KEY_EXTRA) as SelectMediaInitModel
        // ViewModelProvider keeps one view model per activity across configuration changes, so the
        // factory runs only when none exists yet.
        viewModel = ViewModelProvider(this, SelectMediaViewModel.SelectMediaViewModelFactory(
            initModel, SelectMediaActivityHolder(this), MediaPickerHelper()))[SelectMediaViewModel::class.java]

        findViewById<RecyclerView>(R.id.media_grid).apply {
            // Three columns, matching squareCell's width divided by three.
            layoutManager = GridLayoutManager(this@V2SelectMediaActivity, 3)
            adapter = itemsAdapter
        }
        val bottomButton = findViewById<TextView>(R.id.bottom_button)
        // Each emitted list replaces the adapter's items; both collections run until the activity
        // is destroyed.
        lifecycleScope.launch { viewModel.uiItems.collect { itemsAdapter.items = it } }
        lifecycleScope.launch {
            viewModel.buttonState.collect {
                bottomButton.text = it.buttonText
                bottomButton.isEnabled = it.isEnabled
                bottomButton.visibility = if (it.isVisible) View.VISIBLE else View.GONE
            }
        }
        // Three view-model events decide what opens next: the source sheet, the camera or the
        // system gallery.
        viewModel.defaultPickEventView.observe(this) { showSourceSheet() }
        viewModel.cameraPickEventView.observe(this) { openCamera() }
        viewModel.galleryPickEventView.observe(this) { openGallery() }
        // onActivityResult accepts an answer only under SELECT_MEDIA_REQUEST_CODE, so the host's
        // screen must be started with that code. When there is no communicator, nothing opens.
        viewModel.resultBundleView.observe(this) { bundle ->
            bundle?.let { ZMediaKit.communicator?.openSelectedMediaActivityForResult(this, it, true) }
        }
        // The final photo list is returned to the caller and the screen ends.
        viewModel.selectedPhotosView.observe(this) { photos ->
            setResult(RESULT_OK, Intent().putExtra(MediaConstants.SELECTED_MEDIA_PHOTO_LIST, photos))
            finish()
        }
        // Runs only on first creation, so a recreated screen neither tracks the start again nor
        // reissues the opening intent.
        if (savedInstanceState == null) {
            ZMediaKit.communicator?.trackPhotoPickerFlowStarted(initModel.selectedMediaSource)
            viewModel.handleIntent(MediaPickerIntent.InitialInformaticsScreenIntent)
        }
    }

    /**
     * Counts only the BaseMediaData entries in uiItems' current list, so the result can differ
     * from the adapter's item count.
     */
    private fun selectedCount() = viewModel.uiItems.value.count { it is BaseMediaData }

    private fun openGallery() {
        val type = when (initModel.mediaType) {
            MediaType.IMAGES -> PickVisualMedia.ImageOnly
            MediaType.VIDEOS -> PickVisualMedia.VideoOnly
            MediaType.IMAGES_AND_VIDEOS -> PickVisualMedia.ImageAndVideo
        }
        val request = PickVisualMediaRequest.Builder().setMediaType(type).build()
        // With a limit of 5 and two picks, remaining is 3 and the multi-pick contract is launched
        // for up to three. With four picks, remaining is 1 and the single picker is used, as it
        // also is for 0 or less.
        val remaining = viewModel.getSelectionLimit() - selectedCount()
        if (remaining <= 1) {
            singlePicker.launch(request)
        } else {
            // This launcher depends on remaining, which is known only now. It is therefore
            // registered on the registry directly, which, unlike registerForActivityResult, may be
            // done after the activity has started.
            activityResultRegistry.register(GALLERY_KEY, DocumentPickMultipleContract(remaining)) { onGalleryPicked(it) }.launch(request)
        }
    }

    private fun onGalleryPicked(uris: List<Uri>) {
        // Each uri goes through MediaUtils.persistUriPermission before the view model sees it.
        uris.forEach { MediaUtils.persistUriPermission(this, it) }
        when {
            // No uris means a cancel; one uri and several uris use separate intents.
            uris.isEmpty() -> onNothingPicked()
            uris.size == 1 -> viewModel.handleIntent(MediaPickerIntent.OnMediaSelected(uris[0]))
            else -> viewModel.handleIntent(MediaPickerIntent.OnMultipleMediaSelected(uris))
        }
    }

    private fun openCamera() {
        // The camera gets what is left and the whole limit: with a limit of 5 and two picks, that
        // is 3 and 5.
        cameraLauncher.launch(Intent(this, CameraActivity::class.java)
            .putExtra(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, viewModel.getSelectionLimit() - selectedCount())
            .putExtra(CameraActivity.SELECT_MULTIPLE_MAX_ALLOWED_LIMIT, viewModel.getSelectionLimit())
            .putExtra(MediaConstants.MEDIA_TYPE, when (initModel.mediaType) {
                MediaType.IMAGES -> MediaConstants.MEDIA_TYPE_IMAGE
                MediaType.VIDEOS -> MediaConstants.MEDIA_TYPE_VIDEO
                MediaType.IMAGES_AND_VIDEOS -> MediaConstants.MEDIA_TYPE_IMAGE_AND_VIDEO
            })
            .putExtra(MediaConstants.MAX_VIDEO_SECONDS_ALLOWED, initModel.videoDurationLimit)
            .putExtra(MediaConstants.MIN_VIDEO_SECONDS_ALLOWED, initModel.videoDurationMin))
    }

    private fun showSourceSheet() {
        SelectMediaSourceBottomSheet().apply {
            // A WeakReference, so the shown sheet does not keep this activity alive.
            listenerRef = WeakReference(this@V2SelectMediaActivity)
        }.show(supportFragmentManager, SOURCE_SHEET_TAG)
    }

    /** A picker or sheet closed with nothing picked ends the screen when nothing is selected either. */
    private fun onNothingPicked() {
        // Cancelling while picks exist keeps the grid open, so the user can go on from it.
        if (selectedCount() == 0) finish()
    }

    override fun onSelectMediaSource(source: String) {
        viewModel.handleIntent(MediaPickerIntent.OnNewMediaSourceSelected(source))
    }

    /**
     * Only a cancelled sheet counts as nothing picked; a sheet closed after a choice leaves the
     * flow to the chosen source.
     */
    override fun onMediaSourceSelectionSheetDismissed(wasCancelled: Boolean) {
        if (wasCancelled) onNothingPicked()
    }

    /** The host's preview screen answers with the photos to return. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // as? gives null for a missing or differently typed list.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val photos = data?.getSerializableExtra(MediaConstants.SELECTED_MEDIA_PHOTO_LIST) as? ArrayList<Photo>
        // An answer without photos, or one under another request code, is ignored.
        if (requestCode == MediaConstants.SELECT_MEDIA_REQUEST_CODE && photos != null) {
            viewModel.handleIntent(MediaPickerIntent.OnMediaPreviewCompleted(photos))
        }
    }

    /** A picked item's thumbnail; tapping it removes the item. */
    private class SelectedImageRenderer(private val onRemove: (SelectedImageData) -> Unit) :
        ViewRenderer<SelectedImageData, RecyclerView.ViewHolder>(SelectedImageData::class.java) {
        /**
         * The image view itself is the holder's root, sized as a square cell.
         */
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ZRoundedImageView(parent.context).apply { squareCell(parent) }) {}

        override fun bindView(item: SelectedImageData, holder: RecyclerView.ViewHolder?) {
            ZImageLoader.displayImage(holder?.itemView as? ZRoundedImageView, item.mediaUri, null)
            // The listener is set on every bind, so a reused holder removes the item it now shows.
            holder?.itemView?.setOnClickListener { onRemove(item) }
        }
    }

    /** The tile that asks for more items. */
    private class AddNewMediaRenderer(private val onAdd: () -> Unit) :
        ViewRenderer<AddNewMediaData, RecyclerView.ViewHolder>(AddNewMediaData::class.java) {
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                squareCell(parent)
                gravity = Gravity.CENTER
                text = context.getString(R.string.add_media)
                setBackgroundColor(ColorToken.COLOR_SURFACE_INSET_INTENSE.color)
                setOnClickListener { onAdd() }
            }) {}
    }

    companion object {
        private const val GALLERY_KEY = "v2_gallery_picker"
        private const val SOURCE_SHEET_TAG = "select_media_source"

        private fun View.squareCell(parent: ViewGroup) {
            // A third of the grid's width: a 1080 px grid gives 360 px cells. Before the grid is
            // laid out its width is 0, and the cell falls back to 300 px.
            val size = parent.width / 3
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (size > 0) size else 300)
            setPadding(8, 8, 8, 8)
        }
    }
}
