/*
 * Stand-in for the maker's item view model: an observable that takes the item it shows.
 */
package com.zomato.ui.atomiclib.utils.rv;

import androidx.databinding.BaseObservable;

public abstract class ItemViewModel<T> extends BaseObservable {
    public abstract void setItem(T item);
}
