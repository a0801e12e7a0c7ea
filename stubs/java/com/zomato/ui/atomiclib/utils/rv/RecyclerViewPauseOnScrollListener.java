/*
 * Stand-in for the maker's scroll listener that pauses image loads while a list flings; the
 * stand-in image loader loads at once, so this hands every scroll on to the given listener.
 */
package com.zomato.ui.atomiclib.utils.rv;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewPauseOnScrollListener {
    private RecyclerViewPauseOnScrollListener() {
    }

    public static RecyclerView.OnScrollListener getPauseScrollListener(RecyclerView.OnScrollListener listener) {
        return listener;
    }
}
