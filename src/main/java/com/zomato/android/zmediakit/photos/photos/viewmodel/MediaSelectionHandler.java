/*
 * Handles taps on the grid's photo cells for the grid's view model: a selected item is unselected;
 * otherwise it is selected while the maximum allows, and for EDIT_PROFILE it replaces the earlier
 * pick. The new count is then published and the done button updated.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.MediaRepository;
import com.zomato.android.zmediakit.photos.photos.model.Photo;
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource;

public final class MediaSelectionHandler {
    public final SelectMediaViewModel viewModel;

    public MediaSelectionHandler(SelectMediaViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void onPhotoClicked(Photo photo) {
        MediaRepository repository = viewModel.repository;
        if (photo.isSelected()) {
            repository.unselectPhoto(photo.getImageUri());
        } else if (viewModel.arguments.getSerializable(MediaConstants.SOURCE) == SelectMediaSource.EDIT_PROFILE) {
            repository.selectSinglePhoto(photo);
        } else if (repository.getSelectedMediaSize() < viewModel.maximumSelectLimit) {
            repository.selectPhoto(photo);
        }
        viewModel.selectedCountSource.setValue(repository.getSelectedMediaSize());
        viewModel.updateDoneButtonVisibility();
        viewModel.adapter.notifyDataSetChanged();
    }
}
