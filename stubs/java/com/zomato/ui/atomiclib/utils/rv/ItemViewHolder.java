/*
 * Stand-in for the maker's list view holder: binds an item to its item view model and to the view
 * (or the given DataBindable) that shows it.
 */
package com.zomato.ui.atomiclib.utils.rv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.ui.atomiclib.utils.rv.helper.DataBindable;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    private final ItemViewModel viewModel;
    private final DataBindable bindable;

    public ItemViewHolder(View itemView, ItemViewModel viewModel) {
        this(itemView, viewModel, itemView instanceof DataBindable ? (DataBindable) itemView : null);
    }

    public ItemViewHolder(View itemView, ItemViewModel viewModel, DataBindable bindable) {
        super(itemView);
        this.viewModel = viewModel;
        this.bindable = bindable;
    }

    @SuppressWarnings("unchecked")
    public void bind(Object item) {
        if (viewModel != null) viewModel.setItem(item);
        if (bindable != null) bindable.setData(item);
    }
}
