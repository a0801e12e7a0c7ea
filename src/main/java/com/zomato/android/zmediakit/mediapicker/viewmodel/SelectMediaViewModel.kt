/*
 * Holds the picker screen's selection and turns MediaPickerIntent events into UI output. Selection
 * intents append to an in-memory list, then updateSelectionState either finishes (a result bundle
 * or a photo list) or rebuilds the thumbnail grid and bottom button. Launch and source intents
 * only post one-shot LiveData pick events for the view to act on. Limits come from
 * SelectMediaInitModel, with EDIT_PROFILE forcing a single item, and the nested factory supplies
 * the constructor arguments.
 */
package com.zomato.android.zmediakit.mediapicker.viewmodel

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zomato.android.zmediakit.R
import com.zomato.android.zmediakit.init.ZMediaKit
import com.zomato.android.zmediakit.mediapicker.repo.AddNewMediaData
import com.zomato.android.zmediakit.mediapicker.repo.SelectMediaActivityHolder
import com.zomato.android.zmediakit.mediapicker.repo.SelectedImageData
import com.zomato.android.zmediakit.mediapicker.view.SelectMediaInitModel
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants
import com.zomato.android.zmediakit.photos.photos.model.MediaRepository
import com.zomato.android.zmediakit.photos.photos.model.Photo
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource
import com.zomato.ui.atomiclib.utils.rv.data.UniversalRvData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Takes constructor arguments, so it must be obtained through SelectMediaViewModelFactory.
 */
internal class SelectMediaViewModel(
    private val initModel: SelectMediaInitModel,
    private val resourceProvider: SelectMediaActivityHolder,
    private val curator: MediaPickerHelper
) : ViewModel() {

    /**
     * Starts disabled, hidden and unlabeled until the first updateSelectionState call.
     */
    private val _buttonState = MutableStateFlow(SelectMediaBottomButtonState(false, false, ""))
    val buttonState = _buttonState.asStateFlow()

    /**
     * Media picked in this session, in pick order; every mutation is followed by
     * updateSelectionState so the grid and completion check see the new list.
     */
    private val selectedMedia = ArrayList<SelectedMediaData>()

    /**
     * Grid rows: one SelectedImageData per selection, plus an AddNewMediaData tile while more
     * items may be added.
     */
    private val _uiItems = MutableStateFlow<List<UniversalRvData>>(emptyList())
    val uiItems = _uiItems.asStateFlow()

    /**
     * The pick events below only ever carry true and tell the view which picker to open.
     */
    private val _defaultPickEvent = MutableLiveData<Boolean>()
    val defaultPickEventView: LiveData<Boolean> = _defaultPickEvent

    private val _cameraPickEvent = MutableLiveData<Boolean>()
    val cameraPickEventView: LiveData<Boolean> = _cameraPickEvent

    private val _galleryPickEvent = MutableLiveData<Boolean>()
    val galleryPickEventView: LiveData<Boolean> = _galleryPickEvent

    private val _selectedPhotos = MutableLiveData<ArrayList<Photo>?>()
    val selectedPhotosView: LiveData<ArrayList<Photo>?> = _selectedPhotos

    /**
     * Emitted when selection completes and the preview step is not skipped.
     */
    private val _resultBundle = MutableLiveData<Bundle?>()
    val resultBundleView: LiveData<Bundle?> = _resultBundle

    fun handleIntent(intent: MediaPickerIntent) {
        when (intent) {
            is MediaPickerIntent.OnMediaSelected -> {
                // A null Uri adds nothing, but the state is still recalculated.
                intent.imageUri?.let {
                    selectedMedia.add(SelectedMediaData(it.toString()))
                }
                updateSelectionState()
            }
            is MediaPickerIntent.OnMultipleMediaSelected -> {
                // A null or empty list adds nothing, yet still triggers a recalculation.
                if (!intent.imageUris.isNullOrEmpty()) {
                    intent.imageUris.forEach {
                        selectedMedia.add(SelectedMediaData(it.toString()))
                    }
                }
                updateSelectionState()
            }
            is MediaPickerIntent.OnMediaRemoved -> {
                removeSelectedMedia(intent.mediaData?.mediaUri)
            }
            is MediaPickerIntent.OnMediaCapturedFromCamera -> {
                if (!intent.imageUris.isNullOrEmpty()) {
                    intent.imageUris.forEach {
                        selectedMedia.add(SelectedMediaData(it))
                    }
                }
                updateSelectionState()
            }
            is MediaPickerIntent.InitialInformaticsScreenIntent -> {
                // A null or blank page action falls back to the default picker.
                if (initModel.pageAction.isNullOrBlank()) {
                    _defaultPickEvent.postValue(true)
                } else {
                    when (initModel.pageAction) {
                        MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_CAMERA -> _cameraPickEvent.postValue(true)
                        MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY -> _galleryPickEvent.postValue(true)
                        else -> _galleryPickEvent.value = true
                    }
                }
            }
            is MediaPickerIntent.OnNewMediaSourceSelected -> {
                // Sources other than these two post no event.
                if (intent.source == MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_GALLERY) {
                    _galleryPickEvent.postValue(true)
                } else if (intent.source == MediaConstants.MEDIA_PAGE_ACTION_PICK_FROM_CAMERA) {
                    _cameraPickEvent.postValue(true)
                }
            }

            is MediaPickerIntent.OnMediaPreviewCompleted -> {
                // The preview's final list replaces whatever selectedPhotosView held.
                _selectedPhotos.value = intent.photos
            }
        }
    }

    /**
     * Updates the selection state and UI data based on the current state of selected media items.
     * 1. Once the selection limit is reached (and completion may skip the list):
     *    - Without skipping the preview, emits a result bundle with the selected photos.
     *    - Otherwise, emits the selected photos directly.
     * 2. Otherwise, it updates the UI with the current content items and button state.
     */
    private fun updateSelectionState() {
        // Because && binds tighter than || and the first conjunct is isSelectionLimitReached(),
        // the whole condition is true exactly when the limit is reached.
        if (isSelectionLimitReached() && (
                (initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE && initModel.skipPreview) ||
                    (initModel.skipPreview && isSelectionLimitReached() && (initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE || getSelectionLimit() == 1))
                ) &&
            (initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE || getSelectionLimit() == 1) ||
            isSelectionLimitReached()
        ) {
            if (!initModel.skipPreview) {
                _resultBundle.value = Bundle().apply {
                    putSerializable(MediaConstants.SOURCE, initModel.selectedMediaSource)
                    // The completion event is tracked only while building the bundle; the safe
                    // call skips it when no communicator is set.
                    ZMediaKit.communicator?.trackMediaSelectedCompleteEvent(
                        initModel.selectedMediaSource
                    )
                    // Only PHOTO_UPLOAD adds the res name and id to the result.
                    if (initModel.selectedMediaSource == SelectMediaSource.PHOTO_UPLOAD) {
                        putString(
                            MediaRepository.RES_NAME,
                            initModel.resName
                        )
                        putInt(
                            MediaRepository.RES_ID,
                            initModel.resId ?: 0
                        )
                    }
                    putSerializable(
                        MediaConstants.SELECTED_MEDIA_PHOTO_LIST,
                        collectSelectedPhotos()
                    )
                }
            } else if (isSelectionLimitReached()) {
                _selectedPhotos.value = collectSelectedPhotos()
            }
        } else {
            _uiItems.update {
                // With maxSelectLimit 5 and two picks, remaining is 3, giving two thumbnails and
                // an add tile; at five picks remaining is 0 and the tile is dropped.
                val remainingLimit = getRemainingSelectionLimit()

                val contentItems: MutableList<UniversalRvData> = ArrayList<UniversalRvData>()

                for (item in selectedMedia) {
                    // Items added by handleIntent have no mediaId, so this id is the text of a
                    // null Int.
                    contentItems.add(SelectedImageData(item.mediaId.toString(), item.mediaUri))
                }

                if (remainingLimit > 0) {
                    contentItems.add(AddNewMediaData())
                }
                contentItems
            }

            _buttonState.update {
                // This branch runs only below the limit, so isEnabled is false here and visibility
                // hinges on skipPreview with EDIT_PROFILE; the label is the preview text unless
                // preview is skipped.
                it.copy(isSelectionLimitReached(), !((initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE && initModel.skipPreview) ||
                    (initModel.skipPreview && isSelectionLimitReached() && (initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE || getSelectionLimit() == 1))), if (!initModel.skipPreview) resourceProvider.activity.getString(R.string.selected_media_preview) else resourceProvider.activity.getString(R.string.proceed))
            }
        }
    }

    /**
     * Photos passed in through the init model come first, then each new pick wrapped by its URI; a
     * null initial list contributes nothing.
     */
    private fun collectSelectedPhotos(): ArrayList<Photo> {
        val photos = ArrayList<Photo>()
        initModel.selectedPhotoList?.forEach {
            photos.add(it)
        }
        selectedMedia.forEach {
            photos.add(Photo(it.mediaUri))
        }
        return photos
    }

    /**
     * Completion uses the minimum: with minSelectLimit 2 the second pick finishes selection, while
     * EDIT_PROFILE finishes at one.
     */
    private fun isSelectionLimitReached(): Boolean {
        return if (initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE) {
            selectedMedia.size >= 1
        } else {
            selectedMedia.size >= initModel.minSelectLimit
        }
    }

    /**
     * Clamped at zero, so picks beyond the limit never yield a negative count.
     */
    private fun getRemainingSelectionLimit(): Int {
        return if (selectedMedia.isEmpty()) {
            getSelectionLimit()
        } else if (selectedMedia.size >= getSelectionLimit()) {
            0
        } else {
            getSelectionLimit() - selectedMedia.size
        }
    }

    /**
     * The maximum drives only the grid's add tile; completion is decided by the minimum.
     */
    fun getSelectionLimit(): Int {
        return if (initModel.selectedMediaSource == SelectMediaSource.EDIT_PROFILE) {
            1
        } else {
            initModel.maxSelectLimit
        }
    }
    private fun removeSelectedMedia(mediaUri: String?) {

        // removeIf needs API 24, so older devices use indexOfFirst, which drops only the first
        // match while removeIf drops every match.
        if (Build.VERSION.SDK_INT < 24) {
            val index = selectedMedia.indexOfFirst {
                it.mediaUri.equals(mediaUri, ignoreCase = true)
            }
            if (index >= 0) {
                selectedMedia.removeAt(index)
            }
        } else {
            selectedMedia.removeIf {
                it.mediaUri.equals(mediaUri, ignoreCase = true)
            }
        }
        // Re-renders or completes with the shortened list.
        updateSelectionState()
    }

    class SelectMediaViewModelFactory(
        private val initModel: SelectMediaInitModel,
        private val resourceProvider: SelectMediaActivityHolder,
        private val curator: MediaPickerHelper
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only SelectMediaViewModel or its supertypes are built; any other class throws
            // IllegalArgumentException.
            if (modelClass.isAssignableFrom(SelectMediaViewModel::class.java)) {
                return SelectMediaViewModel(initModel, resourceProvider, curator) as T
            }
            throw IllegalArgumentException("Unknown Class Name!")
        }
    }
}
