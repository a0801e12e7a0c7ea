/*
 * Opens the camera from the grid's camera cell with two limits taken from the shared view model:
 * how many more items may be picked, and the overall maximum.
 */
package com.zomato.android.zmediakit.photos.photos.adapter;

import android.view.View;

import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.SelectMediaSource;
import com.zomato.android.zmediakit.photos.photos.viewmodel.MediaSelectionHandler;
import com.zomato.android.zmediakit.photos.photos.viewmodel.SelectMediaViewModel;

public final class CameraButtonClickListener implements View.OnClickListener {

  public final MediaGridAdapter adapter;

  public CameraButtonClickListener(MediaGridAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view) {
    // The handler is read from the adapter at click time. Nothing happens until both it and the
    // screen's view are set.
    MediaSelectionHandler handler = adapter.viewModel;
    if (handler != null) {
      SelectMediaViewModel selectMediaViewModel = handler.viewModel;
      if (selectMediaViewModel.view != null) {
        int maxAllowedSelectionLimit;
        SelectMediaSource source =
            (SelectMediaSource)
                selectMediaViewModel.arguments.getSerializable(MediaConstants.SOURCE);
        // A missing source argument is treated as PHOTO_UPLOAD.
        if (source == null) {
          source = SelectMediaSource.PHOTO_UPLOAD;
        }
        if (source == SelectMediaSource.EDIT_PROFILE) {
          maxAllowedSelectionLimit = 1;
        } else {
          // Remaining room equals the maximum minus what is already selected; for example, with a
          // limit of 10 and 3 selected, 7 remain.
          maxAllowedSelectionLimit =
              selectMediaViewModel.maximumSelectLimit
                  - selectMediaViewModel.repository.getSelectedMediaSize();
        }
        int selectMultipleMaxAllowedLimit;
        // Edit profile limits both values to one photo.
        if (source == SelectMediaSource.EDIT_PROFILE) {
          selectMultipleMaxAllowedLimit = 1;
        } else {
          selectMultipleMaxAllowedLimit = selectMediaViewModel.maximumSelectLimit;
        }
        selectMediaViewModel.view.openCameraActivity(
            maxAllowedSelectionLimit, selectMultipleMaxAllowedLimit);
      }
    }
  }
}
