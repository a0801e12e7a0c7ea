/*
 * Switches the screen between the media grid and the permission-denied panel based on storage
 * permission status, and also shows the partial-access panel when access is partial.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.view.View;

import com.zomato.android.zcommons.permissions.StoragePermissionStatus;
import com.zomato.lifecycle.ObserverNullable;

public final class PermissionStatusObserver implements ObserverNullable<StoragePermissionStatus> {
    public final SelectMediaActivity activity;

    public PermissionStatusObserver(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(StoragePermissionStatus storagePermissionStatus) {
        // Every status except DENIED shows media, so PARTIAL ends with both the media container
        // and the partial-access container visible while the denied panel is hidden.
        boolean showMedia = storagePermissionStatus != StoragePermissionStatus.DENIED;
        this.activity.binding.mediaContainer.setVisibility(showMedia ? View.VISIBLE : View.GONE);
        this.activity.binding.permissionDeniedContainer.setVisibility(showMedia ? View.GONE : View.VISIBLE);
        this.activity.binding.partialAccessContainer.setVisibility(storagePermissionStatus == StoragePermissionStatus.PARTIAL ? View.VISIBLE : View.GONE);
    }
}
