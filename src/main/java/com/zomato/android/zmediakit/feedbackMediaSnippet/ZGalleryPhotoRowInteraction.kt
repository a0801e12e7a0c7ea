/*
 * What a feedback photo row tells its host: a photo's cross, a tap on a photo, and a retry of a
 * failed upload. The presenter gives the row's data, whose photoCount sizes the cells.
 */
package com.zomato.android.zmediakit.feedbackMediaSnippet

import com.zomato.android.zmediakit.photos.photos.model.Photo

interface ZGalleryPhotoRowInteraction {
    val presenterRef: ZGalleryPhotoRowPresenter?
    fun onDismiss(photo: Photo, position: Int)
    fun onPhotoClicked(photo: Photo, position: Int)
    fun onRetry(photo: Photo)
}

class ZGalleryPhotoRowPresenter(val galleryPhotoRowData: GalleryPhotoRowData?)
