/*
 * Item view model for one album row; setting an item casts it to Album and signals a change
 * through notifyChange.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import com.zomato.android.zmediakit.photos.photos.model.Album;
import com.zomato.ui.atomiclib.utils.rv.ItemViewModel;

public final class AlbumItemViewModel extends ItemViewModel<Album> {
    @Override // com.zomato.ui.atomiclib.utils.rv.ItemViewModel
    public final void setItem(Object obj) {
        Album album = (Album) obj;
        notifyChange();
    }
}
