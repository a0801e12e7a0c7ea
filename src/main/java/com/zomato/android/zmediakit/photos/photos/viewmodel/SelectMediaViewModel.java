/*
 * Backs the media picker grid: it reads picker options from the launch Bundle, sizes the grid
 * cells, connects a grid adapter to the media repository, and exposes album, selection count,
 * title, scroll offset and permission status as LiveData for the activity to observe. The
 * repository reports changes through java.util.Observer codes handled in update, which refreshes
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
    public final MutableLiveData selectedAlbumData;
    public final MutableLiveData selectedCount;
    public final boolean showCameraInGallery;
    public final boolean showPreview;
    public final StoragePermissionMediaType mediaType;
    /**
     * The defaults of 10 and 0 are replaced from the Bundle in the constructor, which uses the
     * same fallbacks.
     */
    public int maximumSelectLimit = 10;
    public int minimumSelectLimit = 0;
    public final MutableLiveData<String> selectedAlbum = new MutableLiveData<>();
    public final MutableLiveData<Integer> selectedCountSource = new MutableLiveData<>();
    public final MutableLiveData scrollOffset;
    public final MutableLiveData<Integer> scrollOffsetSource = new MutableLiveData<>();
    public final MutableLiveData title = new MutableLiveData();
    public final MutableLiveData permissionStatus;
    public final MutableLiveData<StoragePermissionStatus> permissionStatusSource = new MutableLiveData<>();
    public SelectMediaCommunicator view;

    public SelectMediaViewModel(Context context2, SelectMediaCommunicator selectMediaCommunicator, Bundle bundle) {
        this.context = context2;
        this.arguments = bundle;
        this.showPreview = bundle.getBoolean("SHOW_PREVIEW", false);
        // Each public alias refers to the same LiveData object as its source field, so observers
        // of either one see identical values.
        this.selectedAlbumData = this.selectedAlbum;
        this.selectedCount = this.selectedCountSource;
        this.scrollOffset = this.scrollOffsetSource;
        this.permissionStatus = this.permissionStatusSource;
        this.view = selectMediaCommunicator;
        // The camera tile is shown when the key is absent.
        this.showCameraInGallery = bundle.getBoolean("should_show_camera_in_gallery", true);
        this.maximumSelectLimit = bundle.getInt("maximum_media_select_limit", 10);
        this.minimumSelectLimit = bundle.getInt("minimum_media_select_limit", 0);
        String string = bundle.getString("media_type", "media_type_image");
        // Any string other than the two recognised values, including the default, maps to IMAGES.
        this.mediaType = !string.equals("media_type_image_and_video") ? !string.equals("media_type_video") ? StoragePermissionMediaType.IMAGES : StoragePermissionMediaType.VIDEOS : StoragePermissionMediaType.IMAGES_AND_VIDEOS;
        // Cell width for a three-column grid: screen width less four side paddings, split three
        // ways; e.g. 1080 px with 16 px padding gives (1080 - 64) / 3 = 338, with integer division
        // dropping the remainder.
        this.cameraSize = (ViewUtilsKt.getScreenWidth(context2) - (AtomicUiKit.getDimensionPixelOffset(R.dimen.nitro_side_padding) * 4)) / 3;
        // The communicator receives the same cell size that the adapter uses as its item size.
        selectMediaCommunicator.setCameraSize(this.cameraSize);
        MediaGridAdapter mediaGridAdapter = new MediaGridAdapter();
        this.adapter = mediaGridAdapter;
        mediaGridAdapter.itemSize = this.cameraSize;
        mediaGridAdapter.viewModel = new MediaSelectionHandler(this);
        // The repository's media type comes from MediaUtils.parseMediaType, computed separately
        // from the mediaType field above.
        MediaRepository mediaRepository = MediaRepository.getInstance(context2, null, MediaUtils.parseMediaType(bundle.getString("media_type")));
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
        boolean z;
        int i;
        MutableLiveData mutableLiveData = this.selectedCount;
        if (mutableLiveData.getValue() != null) {
            Object value = mutableLiveData.getValue();
            i = ((Integer) value).intValue();
        } else {
            i = 0;
        }
        if (i >= this.minimumSelectLimit) {
            z = true;
        } else {
            z = false;
        }
        // Dereferences view, so this must not run after onDestroy has nulled it.
        ViewUtilsKt.animateButtonVisibility(this.view.activity.binding.doneButton, z);
    }

    @Override // com.zomato.ui.atomiclib.utils.viewmodel.BaseViewModel
    public final void onDestroy() {
        super.onDestroy();
        this.view = null;
        // Deregistering stops the repository from calling update on a destroyed instance, and
        // clearing the adapter's handler breaks the adapter's path back to this object.
        this.repository.deleteObserver(this);
        this.adapter.viewModel = null;
    }

    @Override // com.zomato.ui.atomiclib.utils.viewmodel.RecyclerViewViewModel
    public final RecyclerView.LayoutManager createLayoutManager(Context context2) {
        // Three columns, matching the divisor used for cameraSize.
        return new GridLayoutManager(context2, 3);
    }

    @Override // com.zomato.ui.atomiclib.utils.viewmodel.RecyclerViewViewModel
    public final RecyclerView.OnScrollListener getScrollListenerForLoadMore() {
        // The inner listener publishes the grid's total vertical scroll offset on every scroll
        // through scrollOffset; getPauseScrollListener wraps it.
        return RecyclerViewPauseOnScrollListener.getPauseScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                // postValue delivers on the main thread, and several posts made before delivery
                // collapse to the latest value.
                SelectMediaViewModel.this.scrollOffsetSource.postValue(Integer.valueOf(recyclerView.computeVerticalScrollOffset()));
            }
        });
    }

    @Override // java.util.Observer
    public final void update(Observable observable, Object obj) {
        // Code 1 loads items only while the adapter is still empty, code 2 always reloads, and
        // code 4 also republishes the selected album before reloading; every Integer code,
        // including unknown ones, then recomputes the done button.
        if (obj != null && (obj instanceof Integer)) {
            int intValue = ((Number) obj).intValue();
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue == 4) {
                        String selectedAlbum2 = this.repository.getSelectedAlbum();
                        this.selectedAlbum.postValue(selectedAlbum2);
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

    @Override // com.zomato.ui.atomiclib.utils.viewmodel.RecyclerViewViewModel
    public final RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    /**
     * Returns true only when a result was delivered; a missing source defaults to PHOTO_UPLOAD,
     * which delivers nothing. With the flag false, CHAT goes to setPhotosResultForChat while
     * WRITE_REVIEW, EDIT_PROFILE and ZFE_SHEET go to setPhotosResult; with the flag true, only
     * WRITE_REVIEW delivers.
     */
    public final boolean submitSelection(boolean z) {
        SelectMediaSource selectMediaSource = (SelectMediaSource) this.arguments.getSerializable("source");
        if (selectMediaSource == null) {
            selectMediaSource = SelectMediaSource.PHOTO_UPLOAD;
        }
        if (selectMediaSource != SelectMediaSource.CHAT || z) {
            if (selectMediaSource == SelectMediaSource.WRITE_REVIEW || ((selectMediaSource == SelectMediaSource.EDIT_PROFILE || selectMediaSource == SelectMediaSource.ZFE_SHEET) && !z)) {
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
