/*
 * Handles a tap on an album row: the album becomes the repository's selected album and the album
 * list closes.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import com.zomato.android.zmediakit.photos.photos.listeners.AlbumClickListener;

public final class AlbumSelectionHandler implements AlbumClickListener {
    public final MediaListViewModel viewModel;

    public AlbumSelectionHandler(MediaListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void albumClicked(String albumName) {
        viewModel.repository.setSelectedAlbum(albumName);
        if (viewModel.view != null) {
            viewModel.view.finishActivity();
        }
    }
}
