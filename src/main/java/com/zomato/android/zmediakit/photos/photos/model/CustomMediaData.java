/*
 * View-type codes that media list items return from getType so one recycler list can mix several
 * row kinds.
 */
package com.zomato.android.zmediakit.photos.photos.model;

import com.zomato.ui.atomiclib.utils.rv.mvvm.RecyclerViewDataInterface;

public interface CustomMediaData extends RecyclerViewDataInterface {
    int TYPE_CAMERA = 0;
    int TYPE_PHOTO = 1;
    int TYPE_SOCIAL_MEDIA = 2;
    int TYPE_DUMMY_SPACE = 3;
    int TYPE_PAGE_HEADING = 4;
    int TYPE_VIDEO = 5;
}
