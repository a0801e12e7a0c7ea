/*
 * Lets the album list's view model close its screen.
 */
package com.zomato.android.zmediakit.photos.photos.view;

public final class SelectAlbumCommunicator implements SelectAlbumActivity.Communicator {
    public final SelectAlbumActivity activity;

    public SelectAlbumCommunicator(SelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }
}
