/*
 * Backs the media picker grid: it reads picker options from the launch Bundle, sizes the grid
 * cells, connects a grid adapter to the media repository, and exposes album, selection count,
 * title, scroll offset and permission status as LiveData for the activity to observe. The
 * repository reports changes through MediaConstants codes handled in update, which refreshes
 * the adapter and the done button. submitSelection hands the repository's selected media back
 * through the communicator. The communicator is nulled in onDestroy, so methods that dereference
 * view must not run afterwards.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zomato.android.zcommons.permissions.StoragePermissionMediaType;
import com.zomato.android.zcommons.permissions.StoragePermissionStatus;
import com.zomato.android.zmediakit.photos.photos.MediaUtils;
import com.zomato.android.zmediakit.photos.photos.adapter.MediaGridAdapter;
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.MediaRepository;
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource;
import com.zomato.android.zmediakit.photos.photos.view.SelectMediaCommunicator;
import com.zomato.ui.atomiclib.R;
import com.zomato.ui.atomiclib.init.AtomicUiKit;
import com.zomato.ui.atomiclib.utils.ViewUtilsKt;
import com.zomato.ui.atomiclib.utils.rv.RecyclerViewPauseOnScrollListener;
import com.zomato.ui.atomiclib.utils.viewmodel.RecyclerViewViewModel;

import java.util.Observable;
import java.util.Observer;

public final class SelectMediaViewModel extends RecyclerViewViewModel implements Observer {
    public final MediaGridAdapter adapter;
    public final Bundle arguments;
    public final int cameraSize;
    public final Context context;
    public final MediaRepository repository;
    public final MutableLiveData<String> selectedAlbumData;
    public final MutableLiveData<Integer> selectedCount;
    public final boolean showCameraInGallery;
    public final boolean showPreview;
    public final StoragePermissionMediaType mediaType;
    /**
     * The defaults of 10 and 0 are replaced from the Bundle in the constructor, which uses the
     * same fallbacks.
     */
    public int maximumSelectLimit = MediaConstants.SELECTED_MEDIA_LIMIT;
    public int minimumSelectLimit = MediaConstants.SELECTED_MEDIA_MIN_LIMIT;
    public final MutableLiveData<String> selectedAlbum = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedCountSource = new MutableLiveData<>();
    public final MutableLiveData<Integer> scrollOffset;
    public final MutableLiveData<Integer> scrollOffsetSource = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<StoragePermissionStatus> permissionStatus;
    public final MutableLiveData<StoragePermissionStatus> permissionStatusSource = new MutableLiveData<>();
    public SelectMediaCommunicator view;

    public SelectMediaViewModel(Context context, SelectMediaCommunicator selectMediaCommunicator, Bundle bundle) {
        this.context = context;
        this.arguments = bundle;
        this.showPreview = bundle.getBoolean(MediaConstants.SKIP_PREVIEW, false);
        // Each public alias refers to the same LiveData object as its source field, so observers
        // of either one see identical values.
        this.selectedAlbumData = this.selectedAlbum;
        this.selectedCount = this.selectedCountSource;
        this.scrollOffset = this.scrollOffsetSource;
        this.permissionStatus = this.permissionStatusSource;
        this.view = selectMediaCommunicator;
        // The camera tile is shown when the key is absent.
        this.showCameraInGallery = bundle.getBoolean(MediaConstants.SHOULD_SHOW_CAMERA_IN_GALLERY, true);
        this.maximumSelectLimit = bundle.getInt(MediaConstants.MAXIMUM_MEDIA_SELECT_LIMIT, MediaConstants.SELECTED_MEDIA_LIMIT);
        this.minimumSelectLimit = bundle.getInt(MediaConstants.MINIMUM_MEDIA_SELECT_LIMIT, MediaConstants.SELECTED_MEDIA_MIN_LIMIT);
        String mediaTypeName = bundle.getString(MediaConstants.MEDIA_TYPE, MediaConstants.MEDIA_TYPE_IMAGE);
        // Any string other than the two recognised values, including the default, maps to IMAGES.
        this.mediaType = !mediaTypeName.equals(MediaConstants.MEDIA_TYPE_IMAGE_AND_VIDEO) ? !mediaTypeName.equals(MediaConstants.MEDIA_TYPE_VIDEO) ? StoragePermissionMediaType.IMAGES : StoragePermissionMediaType.VIDEOS : StoragePermissionMediaType.IMAGES_AND_VIDEOS;
        // Cell width for a three-column grid: screen width less four side paddings, split three
        // ways; e.g. 1080 px with 16 px padding gives (1080 - 64) / 3 = 338, with integer division
        // dropping the remainder.
        this.cameraSize = (ViewUtilsKt.getScreenWidth(context) - (AtomicUiKit.getDimensionPixelOffset(R.dimen.nitro_side_padding) * 4)) / 3;
        // The communicator receives the same cell size that the adapter uses as its item size.
        selectMediaCommunicator.setCameraSize(this.cameraSize);
        MediaGridAdapter mediaGridAdapter = new MediaGridAdapter();
        this.adapter = mediaGridAdapter;
        mediaGridAdapter.itemSize = this.cameraSize;
        mediaGridAdapter.viewModel = new MediaSelectionHandler(this);
        // The repository's media type comes from MediaUtils.parseMediaType, computed separately
        // from the mediaType field above.
        MediaRepository mediaRepository = MediaRepository.getInstance(context, null, MediaUtils.parseMediaType(bundle.getString(MediaConstants.MEDIA_TYPE)));
        this.repository = mediaRepository;
        // Restoring before addObserver means update does not see any notification the restore may
        // send, so the selected album is posted explicitly below.
        mediaRepository.onRestoreInstanceState(bundle);
        mediaRepository.addObserver(this);
        this.selectedAlbum.postValue(mediaRepository.getSelectedAlbum());
        // The done string is used when preview is on, otherwise the preview string.
        this.title.postValue(AtomicUiKit.getString(this.showPreview ? com.zomato.android.zmediakit.R.string.done : com.zomato.android.zmediakit.R.string.selected_media_preview));
    }

    /**
     * Shows the done button only when the current count meets the minimum, treating an unset count
     * as zero; e.g. a minimum of 2 with a count of 1 hides it, and the default minimum of 0 always
     * shows it.
     */
    public final void updateDoneButtonVisibility() {
        Integer count = this.selectedCount.getValue();
        boolean visible = (count != null ? count : 0) >= this.minimumSelectLimit;
        // Dereferences view, so this must not run after onDestroy has nulled it.
        ViewUtilsKt.animateButtonVisibility(this.view.activity.binding.doneButton, visible);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.view = null;
        // Deregistering stops the repository from calling update on a destroyed instance, and
        // clearing the adapter's handler breaks the adapter's path back to this object.
        this.repository.deleteObserver(this);
        this.adapter.viewModel = null;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three columns, matching the divisor used for cameraSize.
        return new GridLayoutManager(context, 3);
    }

    @Override
    public final RecyclerView.OnScrollListener getScrollListenerForLoadMore() {
        // The inner listener publishes the grid's total vertical scroll offset on every scroll
        // through scrollOffset; getPauseScrollListener wraps it.
        return RecyclerViewPauseOnScrollListener.getPauseScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // postValue delivers on the main thread, and several posts made before delivery
                // collapse to the latest value.
                SelectMediaViewModel.this.scrollOffsetSource.postValue(recyclerView.computeVerticalScrollOffset());
            }
        });
    }

    @Override
    public final void update(Observable observable, Object arg) {
        // ON_DATA_FETCHED loads items only while the adapter is still empty, ON_DATA_CHANGED
        // always reloads, and ON_ALBUM_CHANGED also republishes the selected album before
        // reloading; every Integer code, including unknown ones, then recomputes the done button.
        if (arg instanceof Integer) {
            int code = (Integer) arg;
            if (code != MediaConstants.ON_DATA_FETCHED) {
                if (code != MediaConstants.ON_DATA_CHANGED) {
                    if (code == MediaConstants.ON_ALBUM_CHANGED) {
                        this.selectedAlbum.postValue(this.repository.getSelectedAlbum());
                        this.adapter.setItems(this.repository.getMediaList(this.showCameraInGallery));
                    }
                } else {
                    this.adapter.setItems(this.repository.getMediaList(this.showCameraInGallery));
                }
            } else if (this.adapter.getItemCount() == 0) {
                this.adapter.setItems(this.repository.getMediaList(this.showCameraInGallery));
            }
            updateDoneButtonVisibility();
        }
    }

    @Override
    public final RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * Returns true only when a result was delivered; a missing source defaults to PHOTO_UPLOAD,
     * which delivers nothing. With the flag false, CHAT goes to setPhotosResultForChat while
     * WRITE_REVIEW, EDIT_PROFILE and ZFE_SHEET go to setPhotosResult; with the flag true, only
     * WRITE_REVIEW delivers.
     */
    public final boolean submitSelection(boolean skipPreview) {
        SelectMediaSource selectMediaSource = (SelectMediaSource) this.arguments.getSerializable(MediaConstants.SOURCE);
        if (selectMediaSource == null) {
            selectMediaSource = SelectMediaSource.PHOTO_UPLOAD;
        }
        if (selectMediaSource != SelectMediaSource.CHAT || skipPreview) {
            if (selectMediaSource == SelectMediaSource.WRITE_REVIEW || ((selectMediaSource == SelectMediaSource.EDIT_PROFILE || selectMediaSource == SelectMediaSource.ZFE_SHEET) && !skipPreview)) {
                this.view.setPhotosResult(this.repository.getSelectedMedia());
                return true;
            }
        } else {
            this.view.setPhotosResultForChat(this.repository.getSelectedMedia());
            return true;
        }
        return false;
    }
}
