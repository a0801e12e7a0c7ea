/*
 * Lets the grid's view model reach its screen: the cell size, opening the camera, and returning
 * the selection to the caller.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.app.Activity;
import android.content.Intent;

import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.Photo;

import java.util.ArrayList;

public final class SelectMediaCommunicator {
    public final SelectMediaActivity activity;
    public int cameraSize;

    public SelectMediaCommunicator(SelectMediaActivity activity) {
        this.activity = activity;
    }

    public void setCameraSize(int cameraSize) {
        this.cameraSize = cameraSize;
    }

    public void openCameraActivity(int maxAllowedSelectionLimit, int selectMultipleMaxAllowedLimit) {
        activity.openCamera(maxAllowedSelectionLimit, selectMultipleMaxAllowedLimit);
    }

    public void setPhotosResult(ArrayList<Photo> photos) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(MediaConstants.SELECTED_MEDIA_PHOTO_LIST, photos));
        activity.finish();
    }

    /** Chat takes the same list under the same key. */
    public void setPhotosResultForChat(ArrayList<Photo> photos) {
        setPhotosResult(photos);
    }
}
