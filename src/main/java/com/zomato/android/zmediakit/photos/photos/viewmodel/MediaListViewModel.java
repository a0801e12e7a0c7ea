/*
 * Drives the album list: it builds an album adapter, registers with the media repository as a
 * java.util.Observer and starts a fetch on construction. Repository notifications carrying
 * ON_DATA_FETCHED or ON_DATA_CHANGED reload the adapter from the repository's album list. onDestroy undoes the links made in the
 * constructor, since the repository keeps calling update on this object until deleteObserver is
 * called.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zomato.android.zmediakit.photos.photos.adapter.AlbumAdapter;
import com.zomato.android.zmediakit.photos.photos.model.MediaConstants;
import com.zomato.android.zmediakit.photos.photos.model.MediaRepository;
import com.zomato.android.zmediakit.photos.photos.model.MediaType;
import com.zomato.android.zmediakit.photos.photos.view.SelectAlbumCommunicator;
import com.zomato.ui.atomiclib.utils.viewmodel.RecyclerViewViewModel;

import java.util.Observable;
import java.util.Observer;

public final class MediaListViewModel extends RecyclerViewViewModel implements Observer {
    public final AlbumAdapter adapter;
    public final MediaRepository repository;
    public SelectAlbumCommunicator view;

    public MediaListViewModel(Context context, SelectAlbumCommunicator selectAlbumCommunicator, MediaType mediaType) {
        this.view = selectAlbumCommunicator;
        AlbumAdapter albumAdapter = new AlbumAdapter();
        this.adapter = albumAdapter;
        // The selection handler wraps this view model so album taps can reach it; onDestroy clears
        // this link again.
        albumAdapter.viewModel = new AlbumSelectionHandler(this);
        MediaRepository mediaRepository = MediaRepository.getInstance(context, null, mediaType);
        this.repository = mediaRepository;
        // Registering before fetchData means any notification the fetch sends, even one sent at
        // once, already reaches update.
        mediaRepository.addObserver(this);
        mediaRepository.fetchData(false);
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public final RecyclerView.OnScrollListener getScrollListenerForLoadMore() {
        // Returns null, so this list supplies no scroll listener for loading more.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.view = null;
        // Deregistering stops further update calls after the communicator has been cleared.
        this.repository.deleteObserver(this);
        this.adapter.viewModel = null;
    }

    @Override
    public final void update(Observable observable, Object arg) {
        // Only ON_DATA_FETCHED and ON_DATA_CHANGED refresh the list; null arguments, other types
        // and other codes are ignored.
        if (arg instanceof Integer && ((Integer) arg == MediaConstants.ON_DATA_FETCHED || (Integer) arg == MediaConstants.ON_DATA_CHANGED)) {
            this.adapter.setItems(this.repository.getAlbumsList());
        }
    }

    @Override
    public final RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }
}
