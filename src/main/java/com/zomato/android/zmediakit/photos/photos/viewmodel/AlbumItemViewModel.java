/*
 * Item view model for one album row; setting an Album item signals a change
 * through notifyChange.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import com.zomato.android.zmediakit.photos.photos.model.Album;
import com.zomato.ui.atomiclib.utils.rv.ItemViewModel;

public final class AlbumItemViewModel extends ItemViewModel<Album> {
    @Override
    public final void setItem(Album album) {
        notifyChange();
    }
}
