/*
 * Handles taps on the manage-access control by opening the storage permission alert for the
 * activity reached through the view model's communicator, passing that activity's permission
 * launcher and media type.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.view.View;

import com.zomato.android.zcommons.permissions.PermissionDialogUiHelper;

public final class ManageAccessClickListener implements View.OnClickListener {
    public final SelectMediaActivity activity;

    public ManageAccessClickListener(SelectMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SelectMediaCommunicator selectMediaCommunicator = this.activity.viewModel.view;
        // The view model nulls this communicator in onDestroy, so a tap arriving after that does
        // nothing.
        if (selectMediaCommunicator != null) {
            SelectMediaActivity selectMediaActivity = selectMediaCommunicator.activity;
            PermissionDialogUiHelper.showManageAccessAlert(selectMediaActivity, selectMediaActivity.permissionLauncher, selectMediaActivity.mediaType);
        }
    }
}
