/*
 * Adapter for the album list that gives every view type the same holder: an AlbumItemView paired
 * with a fresh AlbumItemViewModel. The selection handler is passed into each view when it is
 * created.
 */
package com.zomato.android.zmediakit.photos.photos.adapter;

import android.view.ViewGroup;

import com.zomato.android.zmediakit.photos.photos.view.AlbumItemView;
import com.zomato.android.zmediakit.photos.photos.viewmodel.AlbumItemViewModel;
import com.zomato.android.zmediakit.photos.photos.viewmodel.AlbumSelectionHandler;
import com.zomato.ui.atomiclib.utils.rv.ItemViewHolder;
import com.zomato.ui.atomiclib.utils.rv.mvvm.RecyclerViewAdapter;
import com.zomato.ui.atomiclib.utils.rv.mvvm.RecyclerViewDataInterface;

public final class AlbumAdapter extends RecyclerViewAdapter<RecyclerViewDataInterface> {

  /**
   * This must be set before the first holder is created; views built earlier keep whatever value
   * was here then.
   */
  public AlbumSelectionHandler viewModel;

  @Override
  public final ItemViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
    AlbumItemView albumItemView = new AlbumItemView(parent.getContext(), null, viewModel);
    return new ItemViewHolder(albumItemView, new AlbumItemViewModel());
  }
}
