/*
 * Holds the photos in a gallery row and the photoCount the view holder uses to size its cells,
 * with a fallback of 5 when it is null.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import com.zomato.android.zmediakit.photos.photos.model.Photo

import java.util.ArrayList

data class GalleryPhotoRowData(val photoList: ArrayList<Photo> = arrayListOf(), val photoCount: Int? = null) {
    /**
     * Prints the fields under the name ZGalleryPhotoRowData, not this class's name.
     */
    override fun toString(): String = "ZGalleryPhotoRowData(photoList=$photoList, photoCount=$photoCount)"
}
