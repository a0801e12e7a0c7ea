/*
 * Item view model for one photo cell; setItem takes a Photo and signals a change, and
 * PhotoCallback declares no methods.
 */
package com.zomato.android.zmediakit.photos.photos.viewmodel;

import com.zomato.android.zmediakit.photos.photos.model.Photo;
import com.zomato.ui.atomiclib.utils.rv.ItemViewModel;

public final class PhotoItemViewModel extends ItemViewModel<Photo> {

    public interface PhotoCallback {
    }

    @Override
    public final void setItem(Photo photo) {
        notifyChange();
    }
}
