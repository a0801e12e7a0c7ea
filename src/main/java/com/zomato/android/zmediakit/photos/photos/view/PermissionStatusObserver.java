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

    public PermissionStatusObserver(SelectMediaActivity activity2) {
        this.activity = activity2;
    }

    @Override // com.zomato.lifecycle.ObserverNullable
    public final void onChanged(Object obj) {
        int i;
        StoragePermissionStatus storagePermissionStatus = (StoragePermissionStatus) obj;
        // Every status except DENIED shows media, so PARTIAL ends with both the media container
        // and the partial-access container visible while the denied panel is hidden.
        boolean z = storagePermissionStatus != StoragePermissionStatus.DENIED;
        View view = this.activity.binding.mediaContainer;
        int i2 = 8;
        if (z) {
            i = 0;
        } else {
            i = 8;
        }
        view.setVisibility(i);
        View view2 = this.activity.binding.permissionDeniedContainer;
        if (!z) {
            i2 = 0;
        }
        view2.setVisibility(i2);
        View view3 = this.activity.binding.partialAccessContainer;
        view3.setVisibility(storagePermissionStatus == StoragePermissionStatus.PARTIAL ? 0 : 8);
    }
}
