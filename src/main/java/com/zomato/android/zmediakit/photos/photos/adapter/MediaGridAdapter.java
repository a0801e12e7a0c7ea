/*
 * Builds the cells of the media grid by view type. Type 0 is a camera cell whose click goes to
 * CameraButtonClickListener. Types 1 and 5 are photo items bound to PhotoItemViewModel. Type 3 is
 * a fixed-height blank spacer at the bottom, and any other type yields null. itemSize and
 * viewModel are read when holders are created, so they must be set before the grid inflates.
 * onBindViewHolder adds spacing only to photo cells.
 */
package com.zomato.android.zmediakit.photos.photos.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.android.zmediakit.photos.photos.model.CustomMediaData;
import com.zomato.android.zmediakit.photos.photos.view.PhotoItemView;
import com.zomato.android.zmediakit.photos.photos.viewmodel.MediaSelectionHandler;
import com.zomato.android.zmediakit.photos.photos.viewmodel.PhotoItemViewModel;
import com.zomato.ui.atomiclib.R;
import com.zomato.ui.atomiclib.init.AtomicUiKit;
import com.zomato.ui.atomiclib.utils.rv.ItemViewHolder;
import com.zomato.ui.atomiclib.utils.rv.mvvm.RecyclerViewAdapter;

public final class MediaGridAdapter extends RecyclerViewAdapter<CustomMediaData> {

  /**
   * Pixel sizes are resolved once, when the adapter is constructed.
   */
  public final int gridDivider = AtomicUiKit.getDimensionPixelSize(R.dimen.grid_divider);

  public final int sidePadding = AtomicUiKit.getDimensionPixelSize(R.dimen.nitro_side_padding);

  /**
   * Gives the height of the camera cell and, with sidePadding added, the size given to each photo
   * item.
   */
  public int itemSize;

  public MediaSelectionHandler viewModel;

  @Override
  public final ItemViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
    View view;
    switch (viewType) {
      // Blank cell that opens the camera
      case CustomMediaData.TYPE_CAMERA:
        view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
        // The listener keeps the adapter rather than the handler, so it reads the current
        // viewModel on each click.
        view.setOnClickListener(new CameraButtonClickListener(this));
        return new ItemViewHolder(view, null, null);

      case CustomMediaData.TYPE_PHOTO:
      case CustomMediaData.TYPE_VIDEO:
        PhotoItemView photoItemView =
            new PhotoItemView(parent.getContext(), null, viewModel, itemSize + sidePadding);
        return new ItemViewHolder(photoItemView, new PhotoItemViewModel());
      // Empty space at the bottom of the grid
      case CustomMediaData.TYPE_DUMMY_SPACE:
        view = new View(parent.getContext());
        ViewGroup.LayoutParams layoutParams =
            new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AtomicUiKit.getDimensionPixelOffset(R.dimen.nitro_dummy_bottom_space));
        view.setLayoutParams(layoutParams);
        return new ItemViewHolder(view, null, null);
    }
    return null;
  }

  @Override
  public final void onBindViewHolder(ItemViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // Padding is set on every bind, after the base binding, so recycled photo holders always get
    // the divider on both sides and sidePadding below.
    if (holder.getItemViewType() == CustomMediaData.TYPE_PHOTO
        || holder.getItemViewType() == CustomMediaData.TYPE_VIDEO) {
      holder.itemView.setPadding(gridDivider, 0, gridDivider, sidePadding);
    }
  }
}
