/*
 * Stand-in for the maker's list adapter: items give their view type, the subclass makes a holder
 * for each type, and each holder binds its item.
 */
package com.zomato.ui.atomiclib.utils.rv.mvvm;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zomato.ui.atomiclib.utils.rv.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T extends RecyclerViewDataInterface> extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<T> items = new ArrayList<>();

    public abstract ItemViewHolder getViewHolderByType(ViewGroup parent, int viewType);

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolderByType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
