/*
 * Stand-in for the maker's list view model: it gives a list its layout manager, adapter and
 * load-more scroll listener.
 */
package com.zomato.ui.atomiclib.utils.viewmodel;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewViewModel {
    public abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    public abstract RecyclerView.OnScrollListener getScrollListenerForLoadMore();

    public abstract RecyclerView.Adapter getAdapter();

    public void onDestroy() {
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(createLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(getAdapter());
        RecyclerView.OnScrollListener listener = getScrollListenerForLoadMore();
        if (listener != null) recyclerView.addOnScrollListener(listener);
    }
}
