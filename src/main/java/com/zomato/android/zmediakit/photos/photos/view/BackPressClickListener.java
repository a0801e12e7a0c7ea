/*
 * Closes the album list when its back arrow is tapped.
 */
package com.zomato.android.zmediakit.photos.photos.view;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
    public final SelectAlbumActivity activity;

    public BackPressClickListener(SelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
