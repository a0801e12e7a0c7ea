/*
 * Holds one gallery album's name, cover URI and item count with the MediaType being browsed, for
 * display as a recycler row.
 */
package com.zomato.android.zmediakit.photos.photos.model;

import androidx.annotation.NonNull;

import com.zomato.android.zmediakit.R;
import com.zomato.ui.atomiclib.init.AtomicUiKit;
import com.zomato.ui.atomiclib.utils.rv.mvvm.RecyclerViewDataInterface;

public class Album implements RecyclerViewDataInterface {
    public final String albumName;
    public final String coverUri;
    public final int photoCount;
    public final MediaType mediaType;

    /**
     * Copies the album's values once, so later changes to that PhotoAlbum are not reflected; type
     * must be non-null since the count label switches on it.
     */
    public Album(PhotoAlbum album, @NonNull MediaType type) {
        albumName = album.name;
        coverUri = album.coverUri;
        photoCount = album.photoCount;
        mediaType = type;
    }

    public String getName() {
        return albumName;
    }

    public String getCoverImageUri() {
        return coverUri;
    }

    public int getCount() {
        return photoCount;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * VIDEOS and IMAGES_AND_VIDEOS get their own labels, and every other type, including images,
     * gets the photos label; for example, 3 items of IMAGES_AND_VIDEOS are formatted with
     * media_count and 3.
     */
    public String getStringForPhotosCount() {
        switch (mediaType) {
            case VIDEOS:
                return AtomicUiKit.getString(R.string.videos_count, photoCount);
            case IMAGES_AND_VIDEOS:
                return AtomicUiKit.getString(R.string.media_count, photoCount);
            default:
                return AtomicUiKit.getString(R.string.photos_count, photoCount);
        }
    }
}
